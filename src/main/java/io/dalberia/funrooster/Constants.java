package io.dalberia.funrooster;

public class Constants {

    /**
     * Name of a shared preferences file. It differs from FunRoosterApplication.MyPREFERENCES, so
     * the two files hold separate values.
     */
    public  static final String FUNROOSTERPREF="FunRoosterPref";
}
