/*
 * Turns a content-defined Seek Help action into something on screen. doSeekHelpAction reads the
 * action's type string and checks it case-insensitively against the SH_ constants in a fixed
 * order, then runs the first branch that matches. A branch may open a dialog, push a sub-fragment
 * through the host activity, start an external intent, or show a toast. Directory branches load a
 * JSON directory from the host's content provider and pick an entry by section index and entry
 * index. The two map-search branches store their search text in fields, and an accept callback
 * reads those fields after the method has returned.
 */
package info.selfcare.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.ProviderFinder.ProvSearchFragment;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;
import info.selfcare.content.Popup;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.dialogs.ActionSheetDialog;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.MessageDialog;
import info.selfcare.dialogs.PopupDialog;
import info.selfcare.tabHospital.DirectoryDetailFragment;
import info.selfcare.tabHospital.DirectoryFragment;
import info.selfcare.tabHospital.HospitalFragment;
import info.selfcare.tabOptions.CallEditFragment;

import java.util.List;

/**
 * Holds the host activity, used for navigation, dialogs, intents and string resources. Also holds
 * the fragment that started the action; some branches read its title or its fragment manager.
 */
public class SeekHelpActionHandler
{
    /**
     * Action type names are matched with equalsIgnoreCase, so content may use any letter case. For
     * example, "call911" still selects the emergency-call branch.
     */
    public static final String SH_CALL_911 = "Call911";
    public static final String SH_RATE_IT_NOW = "RateItNow";
    public static final String SH_EMAIL = "email";
    public static final String SH_SMS = "sms";
    public static final String SH_FACEBOOK = "facebook";
    public static final String SH_TWITTER = "twitter";
    public static final String SH_CALL_POISON_CONTROL = "CallPoisonControl";
    public static final String SH_FIND_NEARBY_ER = "FindNearbyER";
    public static final String SH_SELECT_DOCTOR = "SelectDoctor";
    public static final String SH_SELECT_PHARMACY = "SelectPharmacy";
    public static final String SH_DIAL_PHONE_NUMBER = "DialPhoneNumber";
    public static final String SH_SHOW_SHARE_APPLICATION = "ShowShareApplication";
    public static final String SH_OPEN_URL = "OpenURL";
    public static final String SH_SHOW_MAP_ADDRESS_VIEW_CONTROLLER = "ShowMapAddressViewController";
    public static final String SH_SHOW_MULTI_MAP_ADDRESS_VIEW_CONTROLLER = "ShowMultiMapAddressViewController";
    public static final String SH_SHOW_WEB_VIEW = "ShowWebView";
    public static final String SH_SHOW_ACTION_SHEET = "ShowActionSheet";
    public static final String SH_SHOW_ALERT_VIEW = "ShowAlertView";
    public static final String SH_SHOW_DIRECTORY = "ShowDirectory";
    public static final String SH_SHOW_CONTACT_SCREEN = "ShowContactScreen";
    public static final String SH_SHOW_HOSPITAL_SCREEN = "ShowHospitalScreen";
    public static final String SH_SHOW_PHYSICIAN_FINDER = "ShowPhysicianFinder";
    public static final String SH_SHOW_FIND_PARAMOUNT_UC = "FindParamountUC";
    public static final String SH_SHOW_POPUP = "ShowPopup";

    protected HostActivity host;
    protected BaseFragment owner;
    /**
     * The nearby-ER branch writes this field and its accept callback reads it later. An empty
     * resource name resets it to this default.
     */
    protected String searchString = "emergency room";   // default, it can be changed by Seek Help
    /**
     * The urgent-care branch fills this from resource name 2 and its accept callback reads it
     * later. An empty value resets it to this default.
     */
    protected String ucSearchString = "urgent care";   // default, it can be changed by Seek Help

    public SeekHelpActionHandler(HostActivity fragmentContainer, BaseFragment owner)
    {
        host = fragmentContainer;
        this.owner = owner;
    }


    /**
     * Returns false only when a non-null type matches none of the constants, so a caller can tell
     * an unknown type apart. A null action or null type still returns true after a toast. Every
     * matched branch returns true once its dialog, fragment or intent has been started, not when
     * the user finishes with it.
     */
    public boolean doSeekHelpAction(SeekHelpBase sh)
    {
        boolean result;
        if (sh != null && sh.getType() != null)
        {
            String type = sh.getType();
            if (SH_CALL_911.equalsIgnoreCase(type))
            {
                // Asks for confirmation first. The emergency number is dialed only from the accept
                // callback, which ignores the button id it receives.
                CallDialog cd = new CallDialog();
                Bundle b = new Bundle();
                b.putInt(CallDialog.ARG_TITLE, R.string.call_911_now_questionmark);
                cd.setArguments(b);
                cd.setOnDialogAccept(new BaseDialog.OnDialogAccept()
                {
                    @Override
                    public void onAccept(int id)
                    {
                        CallDialog.call(host, StaticVars.EMERGENCY_SERVICES_PHONE);
                    }
                });
                cd.show(host.getSupportFragmentManager(), "CallDialog");
            }
            else if (SH_CALL_POISON_CONTROL.equalsIgnoreCase(type))
            {
                // Same confirm-then-call flow as the emergency branch, but with the poison control
                // number from StaticVars.
                CallDialog cd = new CallDialog();
                Bundle b = new Bundle();
                b.putInt(CallDialog.ARG_TITLE, R.string.call_poison_center_now_questionmark);
                cd.setArguments(b);
                cd.setOnDialogAccept(new BaseDialog.OnDialogAccept()
                {
                    @Override
                    public void onAccept(int id)
                    {
                        CallDialog.call(host, StaticVars.POISON_CONTROL_PHONE);
                    }
                });
                cd.show(host.getSupportFragmentManager(), "CallDialog");

            }
            else if (SH_FIND_NEARBY_ER.equalsIgnoreCase(type))
            {
                // The resource name replaces the default search text. It is kept in a field so the
                // accept callback below still sees it after this method returns.
                searchString = sh.getResourceName();
                if ("".equals(searchString))
                    searchString = "emergency room";

                MessageDialog msg = new MessageDialog();
                msg.setMessage(host.getString(R.string.google_disclaimer), sh.getTitle());
                msg.setOnDialogAccept(new BaseDialog.OnDialogAccept()
                {
                    @Override
                    public void onAccept(int id)
                    {
                        // Only the accept button opens the map. Any other id passed to onAccept
                        // does nothing.
                        switch (id)
                        {
                            case R.id.btn_accept:
                                host.showMap(searchString, true, false);
                                break;
                        }
                    }
                });
                msg.show(host.getSupportFragmentManager(), "");
            }
            else if (SH_SELECT_DOCTOR.equalsIgnoreCase(type))
            {
                // Shown with its default settings here. The pharmacy branch below calls
                // setShow(false, true) on the same fragment type first.
                CallEditFragment cef = new CallEditFragment();
                host.showSubFragment(cef);
            }
            else if (SH_SELECT_PHARMACY.equalsIgnoreCase(type))
            {
                CallEditFragment cef = new CallEditFragment();
                cef.setShow(false, true);
                host.showSubFragment(cef);
            }
            else if (SH_SHOW_DIRECTORY.equalsIgnoreCase(type))
            {
                DirectoryFragment df = new DirectoryFragment();
                // The resource name is a bare file name, and ".json" is appended. For example,
                // "clinics" is passed as "clinics.json".
                df.setDirectory(sh.getResourceName()+".json");
                host.showSubFragment(df);
            }
            else if (SH_SHOW_CONTACT_SCREEN.equalsIgnoreCase(type))
            {
                // An empty resource name means the action is itself the entry to show, which works
                // only when sh is a DirectoryEntry. Otherwise the entry is looked up in the named
                // directory by section index and then entry index.
                DirectoryEntry de = null;
                if ("".equals(sh.getResourceName()))
                {
                    de = sh instanceof DirectoryEntry ? (DirectoryEntry) sh : null;
                }
                else
                {
                    // Any failure here is caught, such as a null directory or an index out of
                    // range. de then stays null, so the user sees this toast and then the
                    // missing-entry toast below.
                    try
                    {
                        Directory d = host.getContentProvider().getDirectory(sh.getResourceName() + ".json");
                        de = d.getSections().get(sh.getResourceIndex()).get(sh.getResourceIndex2());
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(host, "Missing or invalid Directory:"+sh.getResourceName(), Toast.LENGTH_LONG).show();
                    }
                }

                if (de != null)
                {
                    DirectoryDetailFragment ddf = new DirectoryDetailFragment();
                    ddf.setDirectoryEntry(de);
                    host.showSubFragment(ddf);
                }
                else
                {
                    Toast.makeText(host, "Missing or invalid Directory Entry", Toast.LENGTH_LONG).show();
                }
            }
            else if (SH_SHOW_MAP_ADDRESS_VIEW_CONTROLLER.equalsIgnoreCase(type))
            {
                String resName = sh.getResourceName();
                // Uses the same rule as the contact screen: an inline entry when the name is
                // empty, otherwise a lookup in the directory. The entry found goes to the host's
                // map view.
                if ("".equals(resName) && sh instanceof DirectoryEntry)
                {
                    host.showGoogleMap((DirectoryEntry) sh);
                }
                else // load from JSON file
                {
                    Directory d = host.getContentProvider().getDirectory(sh.getResourceName() + ".json");
                    // A null directory is checked before indexing. The try below still catches a
                    // bad section index or entry index.
                    if (d == null)
                    {
                        Toast.makeText(host, "Missing or invalid Directory "+sh.getResourceName(), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        try
                        {
                            DirectoryEntry de = d.getSections().get(sh.getResourceIndex()).get(sh.getResourceIndex2());
                            host.showGoogleMap(de);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(host, "Missing or invalid Directory:"+sh.getResourceName(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            else if (SH_SHOW_MULTI_MAP_ADDRESS_VIEW_CONTROLLER.equalsIgnoreCase(type))
            {
                // Maps every entry of one section instead of a single address, so only the first
                // resource index is used.
                Directory d = host.getContentProvider().getDirectory(sh.getResourceName()+".json");
                if (d == null)
                {
                    Toast.makeText(host, "Missing or invalid Directory "+sh.getResourceName(), Toast.LENGTH_LONG).show();
                }
                else
                {
                    SCMapFragment mapFragment = new SCMapFragment();
                    int sectIdx = sh.getResourceIndex();
                    List<DirectorySection> sections = d.getSections();
                    if (sections != null)
                    {
                        // The bounds check keeps a bad index from throwing. With 3 sections, an
                        // index of 3 or -1 gives null and leads to the invalid-index toast.
                        DirectorySection sect = sectIdx >= 0 && sectIdx < sections.size() ? sections.get(sectIdx) : null;
                        if (sect != null)
                        {
                            mapFragment.setDirectorySection(sect, 7.8f, true);
                            host.showSubFragment(mapFragment, false);
                        }
                        else
                        {
                            Toast.makeText(host, "Invalid Directory Index", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(host, "Directory Section Empty", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (SH_SHOW_WEB_VIEW.equalsIgnoreCase(type))
            {
                String resName2 = sh.getResourceName2();
                // Resource name 2 picks the mode. "pdf", in any case, opens the named file through
                // host.showPdf. Anything else shows the resource name in the web view fragment.
                if ("pdf".equalsIgnoreCase(resName2))
                {
                    String pdfName = sh.getResourceName();
                    if (pdfName != null)
                    {
                        // An extension is added only when none is given. "guide" becomes
                        // "guide.pdf", while "guide.v2" is passed unchanged because it already
                        // contains a dot.
                        if (!pdfName.contains("."))
                            pdfName += ".pdf";
                        host.showPdf(pdfName);
                    }
                    else
                    {
                        Toast.makeText(host, "Missing PDF Resource Name", Toast.LENGTH_LONG).show();
                    }
                }
                else if(sh.getResourceName()!=null)
                {
                    // The action title is used as the screen title, and again with a "Web View : "
                    // prefix as the third argument.
                    host.showWebViewFragment(sh.getResourceName(), sh.getTitle(), "Web View : "+sh.getTitle());
                } else {
                    Toast.makeText(host, "Show WebView - Missing Resource Name", Toast.LENGTH_LONG).show();
                }
            }
            else if (SH_SHOW_ACTION_SHEET.equalsIgnoreCase(type))
            {
                // The sheet comes from the action itself, and this handler is passed to the dialog
                // with it. The launch text is the owner's title, so owner must not be null on this
                // path.
                ActionSheetDialog asd = new ActionSheetDialog();
                asd.setActionSheet(sh.getActionSheet());
                asd.setActionHandler(this);
                asd.setLaunchText(owner.getTitle());
                asd.show(host.getSupportFragmentManager(), "Action Sheet");
            }
            else if (SH_SHOW_ALERT_VIEW.equalsIgnoreCase(type))
            {
                // Same dialog class as the action sheet, but given the action's alert view and no
                // launch text.
                ActionSheetDialog asd = new ActionSheetDialog();
                asd.setAlertView(sh.getAlertView());
                asd.setActionHandler(this);
                asd.show(host.getSupportFragmentManager(), "Alert View");
            }
            else if (SH_OPEN_URL.equalsIgnoreCase(type))
            {
                // Names starting with "http", which includes https, open in the app's web page
                // view. Any other scheme goes to the system as an ACTION_VIEW intent.
                if (!sh.getResourceName().startsWith("http"))
                {
                    try
                    {
                        // startActivity throws when no installed app handles the URI. In that case
                        // the catch tries resource name 2 as an alternate URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sh.getResourceName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sh.getResourceName2()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            host.startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            // If both URIs fail and the first uses this scheme prefix, the user is
                            // sent to the store page of the package that handles it. Any other
                            // failure only shows a toast.
                            if (sh.getResourceName().startsWith("epicmychart:"))  // MyChart link could not be opened - offer the app from the market
                            {
                                installMissingApplication("epic.mychart.android");
                            }
                            else
                            {
                                Toast.makeText(host, "Unable to launch intent", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else
                    host.showWebPage(sh.getResourceName());

            }
            else if (SH_DIAL_PHONE_NUMBER.equalsIgnoreCase(type))
            {
                // Dials at once with no confirmation dialog, unlike the two fixed-number branches
                // above.
                CallDialog.call(host, sh.getResourceName());
            }
            else if (SH_RATE_IT_NOW.equalsIgnoreCase(type))
            {
                // The store link is built from the running package name. For example, package
                // "info.example" gives ".../details?id=info.example", which opens in the app's web
                // page view.
                String name = host.getPackageName();
                if ("com.gss.SymptomMD".equals(name))
                    name = "com.gss.SymptomMD";
                String URL = "https://play.google.com/store/apps/details?id="+ name;
                host.showWebPage( URL);

            }
            else if (SH_SHOW_HOSPITAL_SCREEN.equalsIgnoreCase(type))
            {
                // A null or empty name is refused with a toast before any HospitalFragment is
                // created.
                String resourceName = sh.getResourceName();
                if (resourceName != null && resourceName.length() > 0)
                {
                    HospitalFragment hospFragment = new HospitalFragment();
                    hospFragment.setResourceName(resourceName);
                    hospFragment.setBackVisible();
                    host.showSubFragment(hospFragment);
                }
                else
                    Toast.makeText(host, "Hospital - Missing Resource Name", Toast.LENGTH_LONG).show();
            }
            else if (SH_SHOW_SHARE_APPLICATION.equalsIgnoreCase(type))
            {
                // Share options come from the fixed "share.json" sheet, not from the action. This
                // handler is passed in, as it is for the other sheets.
                ActionSheet actionSheet = host.getContentProvider().getActionSheet("share.json");
                if (actionSheet != null)
                {
                    ActionSheetDialog act = new ActionSheetDialog();
                    act.setActionSheet(actionSheet);
                    act.setActionHandler(this);
                    act.show(host.getSupportFragmentManager(), "Share");
                }
                else
                    Toast.makeText(host, "ActionSheet Missing", Toast.LENGTH_LONG).show();
            }
            else if (SH_SHOW_POPUP.equalsIgnoreCase(type))
            {
                Popup popup = null;
                String popupName = sh.getResourceName();
                // The resource name picks one of three popups from the provider, matched
                // case-insensitively. Any other name leaves popup null and reaches the
                // missing-popup toast, as does a popup whose type is NONE.
                if ("popup".equalsIgnoreCase(popupName))
                    popup = host.getContentProvider().getPopup();
                else if ("rateThisApp".equalsIgnoreCase(popupName))
                    popup = host.getContentProvider().getRateThisApp();
                else if ("survey".equalsIgnoreCase(popupName))
                    popup = host.getContentProvider().getSurvey();

                if (popup != null && popup.getType() != Popup.PopupType.NONE)
                {
                    PopupDialog pd = new PopupDialog();
                    pd.setPopup(popup);
                    pd.setActionHandler(this);
                    pd.show(host.getSupportFragmentManager(), "Popup");
                }
                else
                    Toast.makeText(host, "Missing Popup: "+sh.getResourceName(), Toast.LENGTH_LONG).show();
            }
            else if (SH_SMS.equalsIgnoreCase(type))
            {
                // SMS//
                Uri uri = Uri.parse("sms:");
                // The "sms:" URI names no recipient, so the user picks one in the messaging app.
                // The text goes in the "sms_body" extra.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent != null)
                {
                    // The body is the check-out text, a space, the organization name and two line
                    // breaks. The package name is then appended directly to the link string.
                    StringBuilder bldr = new StringBuilder();
                    bldr.append(host.getString(R.string.msg_check_out));
                    bldr.append(" ").append(host.getString(R.string.organization_name)).append(" \n\n");
                    bldr.append(host.getString(R.string.link_check_out)).append(host.getPackageName());

                    intent.putExtra("sms_body", bldr.toString());
                    try
                    {
                        host.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        // A device with no messaging app, such as a tablet, has nothing to open it.
                        Toast.makeText(host, "Unable to launch intent", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(host, "SMS - Missing Intent", Toast.LENGTH_LONG).show();
                }
            }
            else if (SH_FACEBOOK.equalsIgnoreCase(type))
            {
                // Facebook sharing is handled entirely by the host.
                host.facebookShare();
            }
            else if (SH_EMAIL.equalsIgnoreCase(type))
            {
                // The subject is the check-out text, a space, the long app name and "!". The body
                // uses <br/> tags as line breaks, and the recipient is left empty.
                String subjectstr = host.getString(R.string.check_out) + " " + host.getString(R.string.app_long_name) + "!";
                StringBuilder builder = new StringBuilder();
                builder.append("<br/>").append(host.getString(R.string.msg_check_out)).append(" ").append(host.getString(R.string.organization_name));
                builder.append("<br/><br/>").append(host.getString(R.string.link_check_out)).append(host.getPackageName()).append("<br/><br/>");

                EmailDialog.email(host, "", subjectstr, builder.toString());
            }
            else if (SH_TWITTER.equalsIgnoreCase(type))
            {
                // The tweet intent URL carries the share text in the text parameter and the link
                // with the package name in the url parameter. It opens with ACTION_VIEW in
                // whatever app handles the link.
                StringBuilder tweetUrl = new StringBuilder();
                tweetUrl.append("https://twitter.com/intent/tweet?text=");
                tweetUrl.append(host.getString(R.string.msg_check_out)).append(" ").append(host.getString(R.string.organization_name));
                tweetUrl.append("&url=").append(host.getString(R.string.link_check_out)).append(host.getPackageName());
                Uri uriT = Uri.parse(tweetUrl.toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uriT);
                if (intent != null)
                {
                    host.startActivity(intent);
                }
                else
                    Toast.makeText(host, "Twitter - missing intent", Toast.LENGTH_LONG).show();

            }
            else if (SH_SHOW_PHYSICIAN_FINDER.equalsIgnoreCase(type))
            {
                // Each call creates a new provider search fragment.
                host.showSubFragment(new ProvSearchFragment());
            }
            else if (SH_SHOW_FIND_PARAMOUNT_UC.equalsIgnoreCase(type))
            {
                // Unlike the ER branch, the search text comes from resource name 2, and the dialog
                // title is a fixed string resource.
                ucSearchString = sh.getResourceName2();
                if ("".equals(ucSearchString))
                    ucSearchString = "urgent care";

                MessageDialog msg = new MessageDialog();
                msg.setMessage(host.getString(R.string.google_disclaimer), host.getString(R.string.find_nearby_uc));
                msg.setOnDialogAccept(new BaseDialog.OnDialogAccept()
                {
                    @Override
                    public void onAccept(int id)
                    {
                        switch (id)
                        {
                            case R.id.btn_accept:
                                host.showMap(ucSearchString, true, false);
                                // The tracking event is sent only on accept, right after the map
                                // is shown.
                                host.track("SeekHelp", "listSelect", "Find Nearby UC - Map", 0L);
                                break;
                        }
                    }
                });
                // Shown through the owner fragment's manager, while the other branches use the
                // host's manager.
                msg.show(owner.getFragmentManager(), "");

            }
            else
            {
                // Unknown type: returns false at once and skips the shared true below.
                result = false;
                return result;
            }
            result = true;
        }
        else
        {
            // A null action or null type counts as handled. The user gets a toast and the result
            // is true.
            result = true;
            Toast.makeText(host, "No Seek Help Action Found", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    /**
     * method to install or upgrade the package from the market
     */
    private void installMissingApplication(String packageName)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            host.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
