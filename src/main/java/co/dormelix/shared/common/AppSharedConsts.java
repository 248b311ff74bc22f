/*
 * Groups constants shared by client apps into nested classes by use: geocoding keys and result
 * codes, channel names, preference keys and bundle parameter names. The nested classes are
 * non-static inner classes that only act as namespaces for their static final fields, and nothing
 * here changes at runtime.
 */
package co.dormelix.shared.common;

/**
 *	Class holds constants which are used by all projects.
 */
public class AppSharedConsts {    
    
	public class SharedService {
		
		public class Geocoding {
		   /**
		    * Every key in Geocoding and its Bundle class is this prefix, a dot and a suffix, so
		    * changing it renames them all; e.g. RECEIVER is the prefix followed by ".RECEIVER".
		    */
		   public static final String PACKAGE_NAME = "com.torsavio.shared";
		   public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
		   public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
		   public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
		   public static final String LATITUDE = PACKAGE_NAME + ".LATITUDE";
		   public static final String LONGITUDE = PACKAGE_NAME + ".LONGITUDE";

		   // Defines the address fetch result codes
		   public static final int SUCCESS_RESULT = 0;
		   /**
		    * Result codes are plain ints, 0 for success and 1 for failure, so any new code needs a
		    * value distinct from both.
		    */
		   public static final int FAILURE_RESULT = 1;
		   
		   public class Bundle {
			   public static final String PARAM_ADDRESS_LINE = PACKAGE_NAME + ".ADDRESS_LINE";
			   public static final String PARAM_CITY = PACKAGE_NAME + ".CITY";
			   public static final String PARAM_STATE = PACKAGE_NAME + ".STATE";
			   public static final String PARAM_COUNTRY = PACKAGE_NAME + ".COUNTRY";
			   public static final String PARAM_POSTAL = PACKAGE_NAME + ".POSTAL";
			   public static final String PARAM_COUNTRY_CODE = PACKAGE_NAME + ".COUNTRY_CODE";
		   }
		}
	   
   }	
	
	/**
	 * Class carries all related Pusher constants which are used in client apps.
	 */
	public class Pusher {
		public static final String APP_KEY = "YOUR_PUSHER_APP_KEY";
		public static final String APP_SECRET = "YOUR_PUSHER_APP_SECRET";
		public static final String PRIVATE_CHANNEL = "private-channel";
		public static final String PUBLIC_CHANNEL = "public-channel"; 
		public static final String TEST_CHANNEL = "test_channel";
	}
	
	/**
	 * Class carries all related shared preferences which are used in client apps.
	 */
	public class SharedPreferences {
		/**
		 * Name of the private preferences file that BaseAddPictureFragment opens both to store and
		 * to read the picture paths keyed below.
		 */
		public static final String FILE_KEY = "carGoPrefs";
		public static final String PREF_AUTH_TOKEN = "authToken";
		
		public static final String PREF_USER_ID = "USER_ID";
		public static final String PREF_CURRENT_CITY = "CURRENT_CITY";
		/**
		 * Written by onImageChosen and read back by setPicture, which treats a missing or empty
		 * value as no stored picture.
		 */
		public static final String PREF_PICTURE_PATH_USER = "PICTURE_PATH_USER";
		public static final String PREF_PICTURE_PATH_CAR = "PICTURE_PATH_CAR";
		public static final String PREF_PAYMENT_OPTION = "PAYMENT_OPTION";
		
		public static final String PREF_PRICE = "PRICE";
		
		public static final String RIDE_MINUTES = "RIDE_MINUTES";
		public static final String RIDE_DISTANCE = "RIDE_DISTANCE";
		
		public static final String PREF_EMAIL = "REM_EMAIL";
		public static final String PREF_PASS = "REM_PASS";
	}    
	
	/**
	 * Class carries all related bundle parameters which are used in client apps.
	 */
	public class SharedBundle {
		public static final String PARAM_LOCATION_OFFER_ID = "LOCATION_OFFER_ID";
		public static final String PARAM_LAYOUT_ID = "LAYOUT_ID";
		public static final String PARAM_MESSAGE_THREAD_ID = "MESSAGE_THREAD_ID";
	}
	
}
