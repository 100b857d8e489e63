/*
 * Chains up to three dialogs when a first screen is created: a general popup, then a rate-this-app
 * prompt, then a survey. Each step shows its dialog only if the content provider supplies one
 * whose shouldShow allows it. The chain moves on either at once or from the dialog's completion
 * listener, so the dialogs appear one after another. The final step increments the launch count of
 * each popup that exists.
 */
package info.selfcare.common;

import android.os.Bundle;

import info.selfcare.content.Popup;
import info.selfcare.dialogs.PopupDialog;

public class FirstScreenBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // onCreate runs after onAttach, so host and actionHandler are already set when the chain
        // starts.
        showPopup();
    }

    protected void showPopup() {
        //show popup if needed
        if (host != null) {
            Popup popup = host.getContentProvider().getPopup();
            if (popup != null && popup.shouldShow(host.getApplicationContext())) {
                PopupDialog frag = new PopupDialog().setPopup(popup).setActionHandler(actionHandler);
                // The next step waits until this dialog reports completion, whatever button text
                // it passes.
                frag.setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String buttonText) {
                        showRateThisApp();
                    }
                }).show(host.getSupportFragmentManager(), "");
            } else {
                showRateThisApp();
            }
        }
    }

    protected void showRateThisApp() {
        //show Rate This App if needed
        if (host != null) {
            Popup ratePopup = host.getContentProvider().getRateThisApp();
            if (ratePopup != null && ratePopup.shouldShow(host.getApplicationContext())) {
                PopupDialog frag = new PopupDialog().setPopup(ratePopup).setActionHandler(actionHandler);
                frag.setCompleteListener(new PopupDialog.ICompleteListener() {
                    @Override
                    public void onComplete(String buttonText) {
                        showSurveyPopup();
                    }
                }).show(host.getSupportFragmentManager(), "");
            } else {
                showSurveyPopup();
            }
        }
    }

    protected void showSurveyPopup() {
        //show survey if needed
        if (host != null) {
            Popup surveyPopup = host.getContentProvider().getSurvey();
            if (surveyPopup != null && surveyPopup.shouldShow(host.getApplicationContext())) {
                PopupDialog frag = new PopupDialog().setPopup(surveyPopup).setActionHandler(actionHandler);
                frag.show(host.getSupportFragmentManager(), "");
            }

            // Reached only after any earlier dialogs have completed, whether or not the survey was
            // shown. Each existing popup's count is incremented once per pass.
            if(host.getContentProvider().getPopup() != null)
                host.getContentProvider().getPopup().launchCountIncrement(host);
            if(host.getContentProvider().getRateThisApp() != null)
                host.getContentProvider().getRateThisApp().launchCountIncrement(host);
            if(host.getContentProvider().getSurvey() != null)
                host.getContentProvider().getSurvey().launchCountIncrement(host);
        }
    }
}
