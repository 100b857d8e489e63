/*
 * Bottom-sheet dialog for one chosen disposition answer. setQuestion must be called before the
 * dialog is shown, because it fills quest, disposition and level; setSelfCareFragment supplies the
 * fragment used by the ER and care-advice buttons. onCreateView first derives callBtnText from the
 * level, then fills up to three hidden buttons. btn_2 opens a first-aid image and btn_1 runs the
 * level's main action: an emergency call, the configured ER action, a poison-center call or a
 * doctor call. btn_3 opens care advice for lower levels. Each button tracks the choice with the
 * topic, mode, disposition and question, then dismisses.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.ContactInfo;
import info.selfcare.common.StaticVars;
import info.selfcare.content.Image;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.Topic_Disposition;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.CallDialog;
import info.selfcare.dialogs.DoctorInfoDialog;
import info.selfcare.tabOptions.CallEditFragment;

public class DispositionActionSheet extends BaseDialog {

	private Topic_Disposition_Q quest = null;
	private Topic_Disposition disposition = null;
	/**
	 * Stays 0 until setQuestion finds a disposition; it picks both callBtnText and the main
	 * button.
	 */
	private int level = 0;
	private SelfCareFragment scFragment = null;
	/**
	 * Serves both as the tracking label for button taps and as the test that shows the doctor
	 * button.
	 */
	private String callBtnText = "";
	private SeekHelp erAction = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.actionsheet_disposition, container, false);

		// Must run before the button chain, whose last branch compares callBtnText with the
		// call_doctor string.
		getWhenToCallOptionButtonText();

		if(quest!=null && disposition!=null) {
			TextView title = (TextView)v.findViewById(R.id.title_dialog);
			title.setText(disposition.getText());

			int faid = 0;
			// parseInt throws NumberFormatException on null or non-numeric text, so faid stays 0
			// and no first-aid button appears.
			try { faid = Integer.parseInt(quest.getFirstAidId()); } catch(NumberFormatException e) {}
			if(faid>0) {
				Button firstAidBtn = (Button)v.findViewById(R.id.btn_2);
				firstAidBtn.setText(host.getText(R.string.see_first_aid));
				firstAidBtn.setVisibility(View.VISIBLE);
				firstAidBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Image img = host.getContentProvider().getImage(quest.getFirstAidId());
						if(img!=null) {
							host.track("Disposition Action Sheet", disposition.getTopic().getTitle() +
									" : " + (host.isPeds()?"Child ; ":"Adult ; ") +
									disposition.getText() + " & " + quest.getText(), host.getString(R.string.see_first_aid),0);
							host.track("Image : First Aid", "touch", "FA : " + img.getTitle(), 0);
							host.showWebViewFragmentContent(img.getHTMLData(), img.getTitle(),
									"file://", "Image : " + img.getTitle());
						}
						// Dismisses even when the image lookup fails, so a missing image just
						// closes the sheet.
						dismiss();
					}
				});
			}

			if(level==Topic_Disposition.LEVEL_CALL911) {
				Button callBtn = (Button)v.findViewById(R.id.btn_1);
				callBtn.setText(host.getText(R.string.call_911));
				callBtn.setVisibility(View.VISIBLE);
				callBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						placeCall(StaticVars.EMERGENCY_SERVICES_PHONE);
						dismiss();
					}
				});
			} else if(level==Topic_Disposition.LEVEL_GOTO_ER) {
				// The ER action is fetched only for this level; if the lookup fails or returns
				// null, btn_1 stays hidden.
				getErAction();
				if(erAction!=null) {
					Button finderBtn = (Button)v.findViewById(R.id.btn_1);
					finderBtn.setText(erAction.getTitle());
					finderBtn.setTextColor(host.getResources().getColor(R.color.call_red));
					finderBtn.setVisibility(View.VISIBLE);
					finderBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								// Any exception here, including a null scFragment, is logged, and
								// the dialog still dismisses.
								scFragment.doSeekHelpAction(erAction);
							} catch(Exception e) { Log.e("DispositionActionSheet","onClick finderBtn: " + e.getMessage()); }
							dismiss();
						}
					});
				}
			} else if(level==Topic_Disposition.LEVEL_CALL_POISON_CENTER) {
				Button callBtn = (Button)v.findViewById(R.id.btn_1);
				callBtn.setText(host.getText(R.string.call_poison_center));
				callBtn.setVisibility(View.VISIBLE);
				callBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						placeCall(StaticVars.POISON_CONTROL_PHONE);
						dismiss();
					}
				});
			} else if(host.getString(R.string.call_doctor).equals(callBtnText)) {
				Button callBtn = (Button)v.findViewById(R.id.btn_1);
				callBtn.setText(host.getText(R.string.call_doctor));
				callBtn.setVisibility(View.VISIBLE);
				callBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						callDoctor();
						dismiss();
					}
				});
			}

			// Relies on the numeric order of the level constants: only levels below
			// LEVEL_CALL_DR_NOW_OR_GOTO_ER get the care-advice button.
			if(disposition.getLevel()<Topic_Disposition.LEVEL_CALL_DR_NOW_OR_GOTO_ER) {
				addCareAdviceButton(v);
			}
		}

		Button cancel_btn = (Button)v.findViewById(R.id.btn_cancel);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancel is tracked only when a question and disposition were set; dismissal
				// happens either way.
				if(disposition!=null && quest!=null) {
					host.track("Disposition Action Sheet", disposition.getTopic().getTitle() +
							" : " + (host.isPeds()?"Child ; ":"Adult ; ") +
							disposition.getText() + " & " + quest.getText(),host.getString(R.string.cancel),0);
				}
				dismiss();
			}
		});
		return v;
	}

	private void addCareAdviceButton(View v) {
		Button careAdviceBtn =(Button)v.findViewById(R.id.btn_3);
		careAdviceBtn.setText(host.getText(R.string.read_care_advice));
		careAdviceBtn.setVisibility(View.VISIBLE);
		careAdviceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a self-care fragment the tap does nothing and the sheet stays open.
				if(scFragment!=null) {
					showCareAdvice();
					dismiss();
				}
			}
		});
	}

	private void placeCall(String phoneNumber) {
		trackCallBtn();
		CallDialog.call(host, phoneNumber);
	}

	/**
	 * Uses the child's or the adult's stored doctor number depending on mode; an empty number
	 * opens DoctorInfoDialog, whose accept button opens CallEditFragment.
	 */
	private void callDoctor() {
		String docPhone = "";
		if(host.isPeds()) {
			docPhone = ContactInfo.getChildsDocPhoneNumber(host);
		} else {
			docPhone = ContactInfo.getDocPhoneNumber(host);
		}
		if("".equals(docPhone)) {
			// no doctor's number stored yet: offer to enter it
			final HostActivity nhost = host;
			DoctorInfoDialog did = new DoctorInfoDialog();
			did.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
				public void onAccept(int buttonId) {
					CallEditFragment cef = new CallEditFragment();
					nhost.showSubFragment(cef);
				}
			});
			did.show(getFragmentManager(), "DocInfoDialog");
		} else {
			trackCallBtn();
			CallDialog.call(host, docPhone);
		}
	}

	private void showCareAdvice() {
		// Tracked with callBtnText as the label, e.g. the self-care-at-home string for
		// LEVEL_SELFCARE.
		trackCallBtn();
		scFragment.showSelfCareAdviceTab();
	}

	private void trackCallBtn() {
		// The label reads like "Topic : Adult ; disposition & question"; nothing is tracked if any
		// of the three is null.
		if(disposition!=null && quest!=null && host!=null) {
			host.track("Disposition Action Sheet", disposition.getTopic().getTitle() +
					" : " + (host.isPeds()?"Child ; ":"Adult ; ") +
					disposition.getText() + " & " + quest.getText(), callBtnText, 0);
		}
	}

	/**
	 * Fluent setter. A null question leaves disposition and level at their earlier values, which
	 * start as null and 0.
	 */
	public DispositionActionSheet setQuestion(Topic_Disposition_Q quest) {
		this.quest = quest;
		if(this.quest!=null) {
			disposition = quest.getTopicDisposition();
		}
		if(disposition!=null) {
			level = disposition.getLevel();
		}
		return this;
	}

	public DispositionActionSheet setSelfCareFragment(SelfCareFragment scFragment) {
		this.scFragment = scFragment;
		return this;
	}

	/**
	 * Any exception in the setup lookup chain is caught and logged, leaving erAction as it was.
	 */
	protected void getErAction() {
		try {
			erAction = host.getContentProvider().getSetup().getErAction();
		} catch(Exception e) {
			Log.i("DispositionActionSheet","getErAction: no action found");
		}
	}

	private void getWhenToCallOptionButtonText() {
		switch(level){
		case Topic_Disposition.LEVEL_CALL911:
			callBtnText = host.getString(R.string.call_911);
			break;
		case Topic_Disposition.LEVEL_GOTO_ER:
		case Topic_Disposition.LEVEL_GOTO_LABOR_DELIVERY:
		// The ER-type levels get no call label; their button, if any, comes from the ER action.
		case Topic_Disposition.LEVEL_CALL_ER_NOW:
			callBtnText = "";
			break;
		case Topic_Disposition.LEVEL_CALL_POISON_CENTER:
			callBtnText = host.getString(R.string.call_poison_center);
			break;
		case Topic_Disposition.LEVEL_CALL_DOC24HR:
		case Topic_Disposition.LEVEL_CALL_DOCOFF:
		case Topic_Disposition.LEVEL_CALL_DR_NOW_OR_GOTO_ER:
			callBtnText = host.getString(R.string.call_doctor);
			break;
		case Topic_Disposition.LEVEL_CALL_DENT24HR:
		case Topic_Disposition.LEVEL_CALL_DENTOFF:
		case Topic_Disposition.LEVEL_CALL_DENT_DOC:
			callBtnText = host.getString(R.string.call_doctor);
			break;
		case Topic_Disposition.LEVEL_SELFCARE:
			callBtnText = host.getString(R.string.self_care_at_home);
			break;
		// Unlisted levels keep the previous callBtnText, which starts as "".
		default:
			break;
		}
	}
}
