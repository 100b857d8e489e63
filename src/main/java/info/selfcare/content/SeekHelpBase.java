/*
 * Holds the fields of a help action for SeekHelp, with getters and a few chainable setters. The
 * two constructors differ in one default: the no-argument one leaves the disclosure indicator
 * empty, while the title-and-type one sets it to an image name. Strings other than a passed title
 * and type start as empty strings, and actionSheet and alertView start null.
 */
package info.selfcare.content;

public class SeekHelpBase {
    protected String title;
    protected String type;
    protected String resourceName;
    protected String resourceName2;
    protected int resourceIndex;
    protected int resourceIndex2;
    protected String disclosureindicator;
    protected ActionSheet actionSheet;
    protected String erWaitTimeURL;
    protected String erWaitTimeDisplay;
    protected SeekHelpAlertView alertView;
    protected String subTitle;
    protected String imageName;
    protected boolean redLabel;

    /**
     * SeekHelp's constructor calls this one implicitly, so actions built from JSON start from
     * these defaults.
     */
    public SeekHelpBase() {
        title = "";
        type = "";
        resourceName = "";
        resourceName2 = "";
        resourceIndex = 0;
        resourceIndex2 = 0;
        disclosureindicator = "";
        actionSheet = null;
        erWaitTimeURL = "";
        erWaitTimeDisplay = "";
        alertView = null;
        subTitle = "";
        imageName = "";
        redLabel = false;
    }

    /**
     * Title and type are stored exactly as passed, null included.
     */
    public SeekHelpBase(String title, String type) {
        this.title = title;
        this.type = type;
        this.resourceName = "";
        this.resourceName2 = "";
        this.resourceIndex = 0;
        this.resourceIndex2 = 0;
        this.disclosureindicator = "di_disclosure.png";
        this.actionSheet = null;
        this.erWaitTimeURL = "";
        this.erWaitTimeDisplay = "";
        this.alertView = null;
        this.subTitle = "";
        this.imageName = "";
        this.redLabel = false;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceName2() {
        return resourceName2;
    }

    public int getResourceIndex() {
        return resourceIndex;
    }

    public int getResourceIndex2() {
        return resourceIndex2;
    }

    public String getDisclosureindicator() {
        return disclosureindicator;
    }

    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    public String getErWaitTimeURL() {
        return erWaitTimeURL;
    }

    public String getErWaitTimeDisplay() {
        return erWaitTimeDisplay;
    }

    public SeekHelpAlertView getAlertView() {
        return alertView;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isRedLabel() {
        return redLabel;
    }

    /**
     * Each setter returns this for chaining, typed as SeekHelpBase, so a chain started on a
     * SeekHelp loses its subclass type after the first call.
     */
    public SeekHelpBase setResourceName2(String value) {
        resourceName2 = value;
        return this;
    }

    public SeekHelpBase setResourceIndex(int value) {
        resourceIndex = value;
        return this;
    }

    public SeekHelpBase setResourceIndex2(int value) {
        resourceIndex2 = value;
        return this;
    }

    public SeekHelpBase setActionSheet(ActionSheet value) {
        actionSheet = value;
        return this;
    }

    public SeekHelpBase setDisclosureIndicator(String value) {
        disclosureindicator = value;
        return this;
    }

    /**
     * The wait-time fields change only through these setters. The SeekHelp JSON constructor never
     * reads them, so they stay "" unless set here.
     */
    public SeekHelpBase setErWaitTimeURL(String value) {
        erWaitTimeURL = value;
        return this;
    }

    public SeekHelpBase setErWaitTimeDisplay(String value) {
        erWaitTimeDisplay = value;
        return this;
    }

    public SeekHelpBase setAlertView(SeekHelpAlertView value) {
        alertView = value;
        return this;
    }
}
