/*
 * Shows one self-care topic, chosen by scid, across four tabs: definition, when to call, care
 * advice and share. Each tab works by attaching a different set of child views to the root layout.
 * switchToTab is the central path. It detaches the list container, web view and extra email
 * button, loads the topic lazily from the content provider and logs the transition. Then it
 * attaches and fills the views for the chosen tab. Tapping a when-to-call row stores the symptom
 * and recommendation, and the share tab and the email body later read them. The current tab is
 * saved to the host when the view is destroyed and restored on creation, and setGuideId clears
 * every cache for a new topic.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Dosage;
import info.selfcare.content.Image;
import info.selfcare.content.Popup;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_Advice;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.dialogs.PopupDialog;
import info.selfcare.tabSymptoms.adapters.SelfcareCallAdapter;
import info.selfcare.tabSymptoms.adapters.SelfcareDefAdapter;
import info.selfcare.tabSymptoms.adapters.SelfcareShareAdapter;

import java.util.List;

public class SelfCareFragment extends BaseFragment {
    private View view = null;
    private LayoutInflater inflater = null;
    private Button btnDef,btnCall,btnAdvice,btnShare;
    private btnTabOnClickListener btnClickListener = null;
    private ListView list = null;
    private LinearLayout listLayout = null;
    private TextView header = null;
    private TextView btnExtra = null;
    private WebView web = null;
    private SelfcareDefAdapter defAdapter = null;
    private SelfcareCallAdapter callAdapter = null;
    private SelfcareShareAdapter shareAdapter = null;
    /**
     * Topic id; stays -1 until setGuideId is called, and onStart only logs the screen view when it
     * is positive.
     */
    private long scid = -1;
    /**
     * Cached topic; null means switchToTab reloads it by scid on its next call.
     */
    private Topic topic = null;
    /**
     * Id of the tab being shown; the tab buttons' view ids double as the tab keys throughout.
     */
    private int btnId = R.id.btn_selfcare_def;
    /**
     * Both strings are filled by a tap on a when-to-call row; the share tab swaps in placeholder
     * text when they are empty.
     */
    private String recommend = "";
    private String symptom = "";
    /**
     * Set from the definition adapter whenever the definition tab is shown; used in the email
     * subject and the share rows.
     */
    private String guideTitle = "";
    private Popup survey = null;
    /**
     * Level of the last tapped row; it picks the branch on the definition tab and is the key for
     * the call adapter's recommendation.
     */
    private int level = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = host.getString(R.string.self_care);
        setBackVisible();
        this.inflater = inflater;
        view = inflater.inflate(R.layout.frag_selfcare, container,false);

        btnClickListener = new btnTabOnClickListener();

        btnDef = (Button)view.findViewById(R.id.btn_selfcare_def);
        btnDef.setOnClickListener(btnClickListener);
        btnCall = (Button)view.findViewById(R.id.btn_selfcare_call);
        btnCall.setOnClickListener(btnClickListener);
        btnAdvice = (Button)view.findViewById(R.id.btn_selfcare_advice);
        btnAdvice.setOnClickListener(btnClickListener);
        btnShare = (Button)view.findViewById(R.id.btn_selfcare_share);
        btnShare.setOnClickListener(btnClickListener);

        list = (ListView)view.findViewById(R.id.lst_selfcare);
        list.setOnItemClickListener(new itemClickListener());
        listLayout = (LinearLayout)view.findViewById(R.id.lst_selfcare_cont);
        header = (TextView)view.findViewById(R.id.header);
        btnExtra = (TextView)view.findViewById(R.id.btn_selfcare_extra);
        btnExtra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });
        web = (WebView)view.findViewById(R.id.webview_selfcare);
        web.setWebViewClient(new SC_WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);

        // Builds the definition tab first so defAdapter and guideTitle exist, and leaves btnId as
        // the definition tab before any stored tab is applied.
        new btnTabOnClickListener().onClick(view.findViewById(R.id.btn_selfcare_def));

        // Read before the stored tab is restored, as the care-advice tab checks the survey.
        survey = host.getContentProvider().getSurvey();

        if(host.getSCButtonId() != 0)
            switchToTab(host.getSCButtonId());
        else
            switchToTab(btnId);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Saves the current tab so the next onCreateView reopens the same one.
        host.setSCButtonId(btnId);
        super.onDestroyView();
    }

    /**
     * Class used to handle switching self care link clicks
     * to external webviews
     *
     */
    private class SC_WebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the URL itself; any other scheme returns
         * false and loads in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                String url) {

            boolean returnValue = false;
            if(url != null && url.startsWith("dosage://")) {

                String dname = url.substring(url.indexOf("//")+2);
                // An unknown or empty name yields id 0.
                int did = getDosageIdFromName(dname);

                // The peds flag selects the child or adult dosage data.
                Dosage dosage = host.getContentProvider().getCompleteDosage(did, host.isPeds());

                if (dosage != null) {
                    host.showWebViewFragmentContent(dosage.getHTML(),dosage.getShortTitle(),"file://","DT : " + dosage.getTitle() + (host.isPeds() ? " ; Child" : " ; Adult"));
                }
                returnValue = true;
            }
            else if (url != null && (url.startsWith("http://")||url.startsWith("https://"))) {

                if (url.contains("youtube") || url.toLowerCase().endsWith(".pdf")) {

                    host.showWebPage(url);
                } else {
                    host.showWebPage(url);
                }
                returnValue  =true;

            }
            return returnValue;
        }

        /**
         * Takes a dosage name and returns the matching dosage id within the local content provider
         *
         * @param name string matching a dosages name
         *
         * @return integer based on matching name , if no match returns 0
         */
        private int getDosageIdFromName(String name) {
             // Scans the dosages in order and compares each search string ignoring case; the first
             // match wins, and Integer.parseInt throws NumberFormatException if that id is not
             // numeric.
             int id = 0;
             if(name == null || "".equals(name))
                 return 0;
             List<Dosage> dosages = host.getContentProvider().getDosages(host.isPeds());
             if(dosages != null) {
                 for(int i = 0; i < dosages.size(); i++) {
                     if(dosages.get(i).getSearchString().equalsIgnoreCase(name)) {
                         id = Integer.parseInt(dosages.get(i).getId());
                         return id;
                     }
                 }
             }
             return id;
        }
    }
    /**
     * Clears the cached topic, adapters and both stored strings, so the next switchToTab reloads
     * and rebuilds everything for the new id. The stored tab is reset to definition only when the
     * host is attached.
     */
    public void setGuideId(long guideId) {
        scid = guideId;
        if(host != null)
            host.setSCButtonId(R.id.btn_selfcare_def);
        topic = null;
        defAdapter = null;
        callAdapter = null;
        shareAdapter = null;
        symptom = "";
        recommend = "";
    }

    /**
     * Takes an email address as a string and passes it to the email dialog.
     * Formulates the email message using the topic id and information entered in text fields
     *
     * @param emailAddress string of an email address
     */
    public void shareViaEmail(String emailAddress) {
        if(emailAddress == null || emailAddress.length() < 6 || !emailAddress.contains("@") || !emailAddress.contains(".")) {
            Toast.makeText(host, host.getString(R.string.invalid_email_address),Toast.LENGTH_LONG).show();
            return;
        }
        String subjectstr = host.getString(R.string.app_long_name) + " " + host.getString(R.string.re) + ": " + guideTitle;
        // Looks the topic up again by scid instead of reading the cached field; without a topic or
        // advice nothing is sent and no message is shown.
        Topic t = host.getContentProvider().getTopic("" + scid);
        if(t != null) {
            Topic_Advice advice = t.getAdvice();
            if(advice != null) {
                String htmlContent = advice.getAdviceEmail();
                StringBuilder builder = new StringBuilder();
                // The body is symptom, then recommendation, then the app link heading, then the
                // advice email HTML, then the bold footer.
                builder.append("<b>").append(host.getString(R.string.symptom)).append(": </b> ").append(symptom);
                builder.append("<br/><br/><b>").append(host.getString(R.string.recommendation)).append(": </b> ").append(recommend);
                builder.append("<br/><br/><b>").append(host.getString(R.string.selected)).append(" <a href=\"").append("https://play.google.com/store/apps/details?id=").append(host.getPackageName()).append("\"> ").append(host.getString(R.string.app_long_name)).append("</a> ").append(host.getString(R.string.care_advice)).append(":</b>");
                builder.append("<br/>").append(htmlContent).append("<br/><br/><br/><b>").append(advice.getFooter()).append("</b>");
                host.track("Share Summary", guideTitle + (host.isPeds() ? " : Child" :" : Adult" ), symptom, 0);
                EmailDialog.email(this, emailAddress,subjectstr, builder.toString());
            }
        }
    }

    /**
     * Sets the button to the self care advice tab
     */
    public void showSelfCareAdviceTab() {
        switchToTab(R.id.btn_selfcare_advice);
    }

    /**
     * Creates an action sheet for the selected when to call question
     * @param quest topic disposition question
     */
    protected void showDispositionActionSheet(Topic_Disposition_Q quest) {
        // A null question is ignored and no sheet is shown.
        if(quest != null) {
            DispositionActionSheet das = new DispositionActionSheet();
            das.setQuestion(quest).setSelfCareFragment(this);
            das.show(host.getSupportFragmentManager(), "Disposition Action Sheet");
        }
    }

    /**
     * switches to the selected tab
     * @param buttonId id of the tab button to show
     */
    private void switchToTab(int buttonId) {
        // The old id is captured before it is overwritten so the tab-change tracking can name both
        // tabs.
        int prevBtnId = btnId;
        btnId = buttonId;
        ((ViewGroup)view).removeView(web);
        ((ViewGroup)(view)).removeView(btnExtra);
        ((ViewGroup)view).removeView(listLayout);

        btnDef.setSelected(false);
        btnCall.setSelected(false);
        btnAdvice.setSelected(false);
        btnShare.setSelected(false);

        // Loads the topic only when the cache is empty, for example after setGuideId or on first
        // creation.
        if(topic == null && host != null)
            topic = host.getContentProvider().getTopic(""+scid);

        // Tracks only real changes; reopening the same tab, as in the related-topic jump, logs
        // nothing.
        if(topic != null && prevBtnId != btnId) {
            host.track("Topic Tab Changed", getButtonTextById(prevBtnId),topic.getTitle() + (host.isPeds() ? " : Child" : " : Adult") + " ; " + getButtonTextById(btnId),0);
            host.track("Topic Tab Transition",getButtonTextById(prevBtnId),getButtonTextById(btnId),0);
        }

        switch(btnId) {
            case(R.id.btn_selfcare_def):
                ((ViewGroup)view).addView(listLayout);
                header.setVisibility(View.GONE);
                // Adapters are cached until setGuideId clears them, so switching back to a tab
                // reuses the built rows.
                if(defAdapter == null)
                    defAdapter = new SelfcareDefAdapter(inflater, topic);
                list.setAdapter(defAdapter);
                // The share tab and the email read guideTitle, so it depends on this branch having
                // run at least once; onCreateView ensures that.
                guideTitle = defAdapter.getTitle();
                title = guideTitle;
                host.setTitleBar(this);
                btnDef.setSelected(true);
                break;
            case(R.id.btn_selfcare_call):
                ((ViewGroup)view).addView(listLayout);
                header.setVisibility(View.VISIBLE);
                header.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));
                if(callAdapter == null)
                    callAdapter = new SelfcareCallAdapter(host,topic);

                list.setAdapter(callAdapter);
                btnCall.setSelected(true);
                break;
            case(R.id.btn_selfcare_advice):
                ((ViewGroup)view).addView(web);
                web.loadDataWithBaseURL("file://",topic.getAdvice().getHTML(), "text/html","utf-8","");
                btnAdvice.setSelected(true);
                // The survey is checked every time this tab opens, which is why onCreateView reads
                // it before restoring a stored advice tab.
                if(survey.shouldShow(host)) {
                    PopupDialog pd = new PopupDialog();
                    pd.setPopup(survey);
                    pd.setActionHandler(actionHandler);
                    pd.show(getFragmentManager(),"Survey");
                }
             break;
            case(R.id.btn_selfcare_share):
                try {
               // The extra email button is added before the list container, so it comes ahead of
               // it in the root's child order.
               header.setVisibility(View.GONE);
               ((ViewGroup)view).addView(btnExtra);
               ((ViewGroup)view).addView(listLayout);

               // The placeholders are written back into the fields, so a later email also carries
               // them until a when-to-call tap replaces them.
               if(recommend.length() == 0)
                   recommend = host.getString(R.string.no_recommendations);
               if(symptom.length() == 0) {
                   symptom = host.getString(R.string.no_symptoms);
               }
               // Rebuilt on every visit, not cached, so it always shows the latest symptom and
               // recommendation.
               shareAdapter = new SelfcareShareAdapter(host, guideTitle,recommend,symptom);
               if(list != null)
                   list.setAdapter(shareAdapter);
               if(btnShare != null)
                   btnShare.setSelected(true);
                } catch (Exception ex) { Log.e("SelfCareFragment", ex.getMessage()); };
                break;
        }
        // Marks the tab button again by looking it up by id; an id with no matching view leaves
        // every button unselected.
        Button b = (Button)view.findViewById(btnId);
        if(b != null)
            b.setSelected(true);
    }

    //gets a tab text based on id given
    private String getButtonTextById(int btnid) {
        // Any unrecognised id falls back to the Definition label.
        switch(btnid) {
            case R.id.btn_selfcare_def:
               return context.getString(R.string.definition); 
           
            case R.id.btn_selfcare_call:
                return context.getString(R.string.when_to_call);
               
            case R.id.btn_selfcare_advice:
                return context.getString(R.string.care_advice);
               
            case R.id.btn_selfcare_share:
                return context.getString(R.string.share);
               
        }
        return context.getString(R.string.definition);
    }

    //Shows the dialog for sharing the summary by email
    private void showEmailDialog() {
        // Offers two paths. Accepting opens a text dialog for a typed address, while the contact
        // option reads the host's contacts. Both paths end in shareViaEmail.
        EmailDialog ed = new EmailDialog();
        ed.setOnDialogAccept(new BaseDialog.OnDialogAccept() {

            @Override
            public void onAccept(int buttonId) {
                GetTextDialog gtd = new GetTextDialog();
                Bundle args = new Bundle();
                args.putInt("title",R.string.email);
                args.putInt("accept",R.string.send);
                args.putInt("inputType",InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                gtd.setArguments(args);
                gtd.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText() {

                    @Override
                    public void onAcceptText(String text) {
                        shareViaEmail(text);
                    }
                });
                gtd.show(getFragmentManager(), "GetEmailAddress");
            }
        });
        ed.setOnEmailContact(new BaseDialog.OnDialogAccept() {

            @Override
            public void onAccept(int buttonId) {
                host.getContacts(new HostActivity.OnContactDataRetrieved() {
                    @Override
                    public void dataRetrieved(String name, List<String> phones, List<String> emails) {
                        // Only the contact's first email address is used.
                        if(emails.size() > 0) {
                            shareViaEmail(emails.get(0));
                        } else {
                            Toast.makeText(host,"No email address for contact",Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

            ed.show(getFragmentManager(), "EmailDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scid > 0) {
            Topic tp = host.getContentProvider().getTopic("" + scid);
            if (tp != null) {
                host.trackView("SC : " + tp.getTitle() + (host.isPeds() ? " ; Child" : " ; Adult"));
            }
        } else {
            Log.e("onStart SCFragment","OnStart invalid scid");
        }
    }

    /**
     * The clicked view's id is passed on as the tab id.
     */
    private class btnTabOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switchToTab(v.getId());
        }
    }

    private class itemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Section header rows are skipped.
            RowData row = (RowData)parent.getItemAtPosition(position);
            if(row != null && !row.isSection()) {
                level = row.getLevel();

                switch(btnId) {
                    case(R.id.btn_selfcare_def):
                        // Without a topic none of the branches below can build titles, so the tap
                        // is dropped.
                        if(topic == null) {
                            return;
                        }
                        switch(level) {
                            case SelfcareDefAdapter.LEVEL_IFNOT:
                                // related topic link
                                String prevTopicName = topic.getTitle();
                                setGuideId(row.getId());
                                switchToTab(R.id.btn_selfcare_def);
                                host.track("SMAT",prevTopicName,topic.getTitle() + (host.isPeds() ? " : Child" : " : Adult"),0);
                                break;
                            case SelfcareDefAdapter.LEVEL_ISTHIS:
                                // continue to when to call
                                host.track("Continue To When To Call","touch",topic.getTitle(),0);
                                switchToTab(R.id.btn_selfcare_call);
                                break;
                            case SelfcareDefAdapter.LEVEL_MOREINFO:
                                // definition and causes
                                host.showWebViewFragmentContent(topic.getBackgroundHTML(),guideTitle,"SC : " + guideTitle + (host.isPeds() ? " ; Child" : " ; Adult") + " & Causes");
                                break;
                            case SelfcareDefAdapter.LEVEL_IMAGE:
                                // image
                                Image img = host.getContentProvider().getImage(""+row.getId());
                                host.track("Image : Symptom Checker" ,topic.getTitle() + (host.isPeds() ? " : Child" : " : Adult"), img.getTitle() ,0);
                                host.showWebViewFragmentContent(img.getHTMLData(),img.getTitle(),"file://","Image : " + img.getTitle());
                                break;
                        }
                        break;
                    case(R.id.btn_selfcare_call):
                        try {
                            // Keeps the tapped symptom and the recommendation for its level, which
                            // the share tab and the email use later.
                            symptom = row.getText();
                            if(callAdapter != null) {
                                recommend = callAdapter.getRecommend(level);
                            }
                            // A row object that is not a disposition question throws here; the
                            // catch shows a toast instead of crashing.
                            Topic_Disposition_Q quest = (Topic_Disposition_Q)row.getObject();
                            host.track("Disposition",quest.getTopicDisposition().getText(),quest.getTopicDisposition().getTopic().getTitle() + (host.isPeds() ? " : Child" : " : Adult"),0);
                            showDispositionActionSheet(quest);
                        } catch (Exception ex) {
                            Toast.makeText(host, "When to call: " + ex.getMessage(),Toast.LENGTH_LONG).show();
                            Log.e("SelfCareFragment", "Could not cast Topic_Dispostion_Q");
                        }
                        break;
                }
            }
        }

    }
}
