/*
 * Common base for screens shown inside HostActivity, holding what the host's title bar reads: the
 * title, the left and right button text, and their click listeners. onAttach binds the host,
 * creates a SeekHelpActionHandler and the listeners, fills in button text for flags set earlier,
 * and takes the title from an SCDAction when one is set. onStart then asks the host to draw the
 * title bar from these getters. Subclasses override leftButtonClick and rightButtonClick to change
 * back and help behaviour. onDetach clears the host, listeners, action, handler and context.
 */
package info.selfcare.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.content.SCDAction;
import info.selfcare.content.SeekHelp;
import info.selfcare.tabHelp.HelpFragment;

public abstract class BaseFragment extends Fragment {
    protected HostActivity host = null;
    protected String TAG = "";
    protected String title = "";
    protected String rightBtnText = null;
    protected String leftBtnText = null;
    protected View.OnClickListener onLeftButtonClick = null;
    protected View.OnClickListener onRightButtonClick = null;
    protected SCDAction action = null;
    protected SeekHelpActionHandler actionHandler = null;
    protected boolean shouldShowBackButton = false;
    protected boolean shouldShowHelpButton = false;
    protected Context context = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity is not a HostActivity, host stays null. Later host uses check for null,
        // and onStart catches the resulting failure.
        if (activity instanceof HostActivity) {
            this.host = (HostActivity) activity;
            this.context = host.getApplicationContext();
            actionHandler = new SeekHelpActionHandler(host, this);

            // Flags set by setBackVisible or setHelpVisible before attachment, while host was
            // still null, get their text here.
            if (shouldShowBackButton) {
                leftBtnText = context.getString(R.string.back);
            }

            if (shouldShowHelpButton) {
                rightBtnText = context.getString(R.string.help);
            }
        }

        // Uses the concrete subclass's fully qualified name, not this base class's name.
        TAG = this.getClass().getName();

        // The listeners delegate to the overridable methods, so subclasses change behaviour
        // without replacing the listeners.
        onLeftButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonClick();
            }
        };

        onRightButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonClick();
            }
        };

        // An action title replaces any title set before attachment. Subclasses that set title in
        // onCreateView run later and override it.
        if (action != null) {
            title = action.getTitle();
        }
    }

    /**
     * Sets SCDAction of fragment.
     *
     * @param action
     */
    public void setAction(SCDAction action) {
        this.action = action;
    }

    /**
     * Gets SCDAction so caller can compare values to action in hand.
     *
     * @return SCDAction object
     */
    public SCDAction getAction() {
        return this.action;
    }

    /**
     * Safe to call before or after attachment: with a host the text is set now, otherwise onAttach
     * sets it.
     */
    public void setHelpVisible() {
        shouldShowHelpButton = true;
        if (host != null) {
            rightBtnText = host.getString(R.string.help);
        }
    }

    public void setBackVisible() {
        shouldShowBackButton = true;
        if (host != null) {
            leftBtnText = host.getString(R.string.back);
        }
    }

    public void onStart() {
        super.onStart();

        try {
            // By onStart, onCreateView has run, so a subclass's title and button text are in place
            // when the host reads them.
            host.setTitleBar(this);
        } catch (Exception e) {
            Log.e("BaseFragment", "onStart: " + e.getMessage());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getRightButtonText() {
        return rightBtnText;
    }

    public View.OnClickListener getRightButtonClickListener() {
        return onRightButtonClick;
    }

    public String getLeftButtonText() {
        return leftBtnText;
    }

    public View.OnClickListener getLeftButtonClickListener() {
        return onLeftButtonClick;
    }

    /**
     * Override this to change behavior of Back Button
     */
    protected void leftButtonClick() {
        if (host != null) {
            host.goBack();
        }
    }

    /**
     * Override this to change behaviour of Help Button.
     */
    protected void rightButtonClick() {
        try {
            if (host != null) {
                host.track("Help", "touch", "Menu Opened", 0l);

                // Help goes to the "more" navigation entry when the setup enables that tab;
                // otherwise it pushes a HelpFragment. Any exception along the way is only logged.
                if (host.getContentProvider().getSetup().isMoreInfoTab()) {
                    host.setNavByActionName("more");
                } else {
                    host.showSubFragment(new HelpFragment());
                }
            }
        } catch (Exception e) {
            Log.e("BaseFragment", "rightButtonClick: " + e.getMessage());
        }
    }

    /**
     * Passing SeekHelp object to perform specific SeekHelp action like dialPhone, openUrl, etc.
     *
     * @param sh SeekHelp object
     */
    public void doSeekHelpAction(SeekHelp sh) {
        // Does nothing before attachment or after detachment, when actionHandler is null.
        if (sh != null && actionHandler != null) {
            actionHandler.doSeekHelpAction(sh);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the listener getters return null and host-dependent methods skip their work.
        host = null;
        onLeftButtonClick = null;
        onRightButtonClick = null;
        action = null;
        actionHandler = null;
        context = null;
    }
}
