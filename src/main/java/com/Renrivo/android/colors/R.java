package com.Renrivo.android.colors;

public final class R {
   public static final class color {
      public static final int nameA;
      public static final int nameB;
      public static final int nameC;
      public static final int nameD;
      public static final int nameE;
      public static final int nameF;
      public static final int nameFallback;
      public static final int nameG;
      public static final int nameH;
      public static final int nameI = 2131558522;
      public static final int nameJ;
      public static final int nameK;
      public static final int nameL;
      public static final int nameM;
      public static final int nameN;
      public static final int nameO;
      public static final int nameP;
      public static final int nameQ;
      public static final int nameR;
      public static final int nameS;
      public static final int nameT;
      public static final int nameU;
      public static final int nameV;
      public static final int nameW;
      public static final int nameX;
      public static final int nameY;
      public static final int nameZ;


      static {
         nameA = 2131558513;
         nameB = 2131558514;
         nameC = 2131558515;
         nameD = 2131558516;
         nameE = 2131558517;
         nameF = 2131558518;
         nameFallback = 2131558519;
         nameG = 2131558520;
         nameH = 2131558521;
         nameJ = 2131558523;
         nameK = 2131558524;
         nameL = 2131558525;
         nameM = 2131558526;
         nameN = 2131558527;
         nameO = 2131558528;
         nameP = 2131558529;
         nameQ = 2131558530;
         nameR = 2131558531;
         nameS = 2131558532;
         nameT = 2131558533;
         nameU = 2131558534;
         nameV = 2131558535;
         nameW = 2131558536;
         nameX = 2131558537;
         nameY = 2131558538;
         nameZ = 2131558539;
      }
   }
}
