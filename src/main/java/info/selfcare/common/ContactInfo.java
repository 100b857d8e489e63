package info.selfcare.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads saved doctor contact details from the private "SCPREFS" preferences. The "C" keys hold the
 * child's doctor.
 */
public class ContactInfo {
	
	public static String getDocPhoneNumber(Context ctx){
		   SharedPreferences prefs = ctx.getSharedPreferences("SCPREFS" , Context.MODE_PRIVATE);
		   // Returns "" when nothing has been saved, never null from the default.
		   return prefs.getString("number" , "");
		}
	
	public static String getChildsDocPhoneNumber(Context ctx){
		   SharedPreferences prefs = ctx.getSharedPreferences("SCPREFS" , Context.MODE_PRIVATE);
		   return prefs.getString("Cnumber" , "");
		}
	
	/**
	 * Gets the doctor's name from the string stored in preferences
	 */
	public static String getDocName(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		return prefs.getString("name", "");
	}

	/**
	 * Gets the child's doctor's name from the string stored in preferences
	 */
	public static String getChildsDocName(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		return prefs.getString("Cname", "");
	}

}
