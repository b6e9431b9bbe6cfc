package io.bidmachine.rendering;

public final class R {
  public static final class anim {
    public static int a = 2130771982;
    public static int b = 2130771983;
  }

  public static final class color {
    public static int a = 2131099710;
    public static int b = 2131099711;
    public static int c = 2131099712;
    public static int d = 2131099713;
    public static int e = 2131099714;
    public static int f = 2131099715;
    public static int g = 2131099716;
    public static int h = 2131099717;
    public static int i = 2131099718;
    public static int j = 2131099719;
    public static int privacy_button_icon = 2131099908;
    public static int privacy_button_text = 2131099907;
  }

  public static final class dimen {
    public static int a = 2131165278;
  }

  public static final class drawable {
    public static int a = 2131230912;
    public static int b = 2131230913;
    public static int c = 2131230914;
    public static int d = 2131230915;
    public static int e = 2131230916;
    public static int f = 2131230917;
    public static int privacy_button_background = 2131230900;
  }

  public static final class id {
    public static int a = 2131361972;
    public static int b = 2131361973;
    public static int c = 2131361974;
    public static int d = 2131361975;
    public static int e = 2131361976;
    public static int f = 2131361977;
    public static int g = 2131361978;
  }

  public static final class integer {
    public static int a = 2131427332;
  }

  public static final class layout {
    public static int a = 2131558441;
  }

  public static final class style {
    public static int a = 2132017451;
    public static int b = 2132017452;
  }
}
