package info.selfcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: start the app's screens, tap what a user sees, read what it started. */
public final class AppTestSupport {
	private AppTestSupport() {}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The home screen after the notice was agreed to, as a later start opens it. */
	public static HostActivity startHost() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SCPREFS", 0).edit()
				.putBoolean("SCAGREE", true).commit();
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		idle();
		return host;
	}

	/** The first shown view under root whose text is text. */
	public static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null)
					return v;
			}
		}
		return null;
	}

	/** Taps the shown view with that text, or the list row whose item shows it. */
	public static void tap(Activity activity, String text) {
		View root = activity.getWindow().getDecorView();
		View v = findText(root, text);
		if (v == null)
			throw new AssertionError("nothing shows \"" + text + "\"");
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int pos = list.getPositionForView(row);
			list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		} else {
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
		}
		idle();
	}

	/** Taps the row at pos of the list with id listId. */
	public static void tapRow(Activity activity, int listId, int pos) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos));
		idle();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
