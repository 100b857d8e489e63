package info.selfcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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

	/** Taps the shown view with that text in the dialog shown last. */
	public static void tapDialog(String text) {
		View v = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("the dialog shows no \"" + text + "\"");
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/**
	 * The device's address book (ContactsContract): a contact row by its URI, its phones and
	 * e-mails by contact_id; inserted rows are kept in inserted.
	 */
	public static class DeviceContacts extends android.content.ContentProvider {
		public final List<ContentValues> inserted = new ArrayList<>();
		private final List<Object[]> rows = new ArrayList<>();

		public static DeviceContacts register() {
			return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		}

		/** Adds a contact and gives its URI, as the contact picker answers. */
		public Uri add(String name, List<String> phones, List<String> emails) {
			rows.add(new Object[] {name, phones, emails});
			return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rows.size());
		}

		@Override
		@SuppressWarnings("unchecked")
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> path = uri.getPathSegments();
			if ("contacts".equals(path.get(0))) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				int id = Integer.parseInt(path.get(1));
				if (id <= rows.size()) {
					Object[] r = rows.get(id - 1);
					c.addRow(new Object[] {id, r[0], ((List<String>) r[1]).isEmpty() ? 0 : 1});
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Data.DATA1});
			for (String v : (List<String>) rows.get(Integer.parseInt(args[0]) - 1)["phones".equals(path.get(1)) ? 1 : 2])
				c.addRow(new Object[] {v});
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The app's content as ContentProvider reads it, with setup.json's text from replaced by to. */
	public static void setupJson(String from, String to) {
		content("setup.json", from, to);
	}

	/** The app's content as ContentProvider reads it, with the text from in the file name replaced by to. */
	public static void content(final String name, final String from, final String to) {
		SCDApplication.contentProvider = new info.selfcare.content.ContentProvider(RuntimeEnvironment.getApplication()) {
			@Override
			public String getFileContents(String file) {
				String s = super.getFileContents(file);
				return name.equals(file) ? s.replace(from, to) : s;
			}
		};
	}
}
