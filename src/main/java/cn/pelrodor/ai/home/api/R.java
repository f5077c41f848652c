package cn.pelrodor.ai.home.api;

public final class R {
  public static final class drawable {
    public static int podcast_speed_1_0_ic = 2131231838;
    public static int podcast_speed_1_5_ic = 2131231839;
    public static int podcast_speed_2_0_ic = 2131231840;
    public static int podcast_speed_2_5_ic = 2131231841;
  }
}
