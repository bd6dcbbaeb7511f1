package com.google.android.exoplayer2.demo.commonClass;

/**
 * One day of the one-channel guide: the portal's human date ("Tue 05 Mar") and its yyyy-MM-dd form.
 */
public class EpgDataMenu {
    public String f_human;
    public String f_mysql;

    public EpgDataMenu(String f_human, String f_mysql) {
        this.f_human = f_human;
        this.f_mysql = f_mysql;
    }
}
