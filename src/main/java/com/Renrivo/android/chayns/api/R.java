package com.Renrivo.android.chayns.api;

public final class R {
   public static final class string {
      public static final int api_version = 2131165659;
      public static final int chayns_api_URL;
      public static final int chayns_api_URL_DEBUG;
      public static final int com_tobit_android_chayns_api_SITEID1 = 2131165668;
      public static final int com_tobit_android_chayns_api_SITEID2 = 2131165669;
      public static final int meta_data_API_VERSION = 2131165677;
      public static final int meta_data_LOCATIONID = 2131165678;


      static {
         chayns_api_URL = 2131165665;
         chayns_api_URL_DEBUG = 2131165666;
      }
   }
}
