/*
 * Reads app configuration from the key/value rows of the Hami_Set table through SqlSourceApp, one
 * named key per lookup. Some values are turned into booleans, ints, a Typeface or a formatted
 * date. Every getter takes the same path: it opens a new SqlSourceApp on the shared static context
 * and queries with a where-clause naming one key. It then takes the first row, closes the source
 * and returns that row's value, storing the row in the static lastRow along the way. The
 * constructor must run before any getter because it sets that context. The date, getFontApp,
 * getNameFontApp and overrideFonts methods build on other getters here.
 */
package com.mivanix.wp.api;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.wp.appdb.ObjSetting;
import com.mivanix.wp.appdb.SqlSourceApp;
import com.mivanix.wp.cntdb.ObjPost;

/**
 * Instances hold no state of their own: both fields are static, so every instance reads with the
 * context passed to the most recently constructed one.
 */
public class GetSetting {

/**
 * Flag getters compare the stored value with equals against this, so the match is exact and
 * case-sensitive: "YES" gives true, while "yes" or "Yes" gives false.
 */
public static final String YES="YES";
public static final String COMMENTSTATUS="OPEN";
/**
 * These keys are public, so other classes can name these rows too; within this class they are read
 * by get_meta_like, getPost_Meta_Visit, get_POST_Share_Post and get_POST_Post_Date.
 */
public static final String POST_META_Like="meta_like";
public static final String POST_META_VISIT="txt_post_meta_visit";
public static final String POST_Share_Post="share_post";
public static final String POST_Post_Date="post_date";
	
/**
 * Row names in Hami_Set. Each getter places its key between single quotes in the where-clause, so
 * editing a string here changes which row that getter reads.
 */
private  static final String adad_main="BOL_ADADSHOWMAIN";  
private  static final String adad_post="BOL_ADADSHOWPOST";
private  static final String isSetComment="BOL_SETCOM";  
private  static final String isShowComment="BOL_SHOWCOM";
private  static final String isShowSplachScreen="BOL_SHOWSPL";
private  static final String isShowLandingScreen="BOL_SHOWLAND";
private  static final String CollectionData="BOL_STA";
private  static final String LeftMenuTitle="TXT_MNLTI";
private  static final String LeftMenuIcon="TXT_MNLIC";
private  static final String RightMenuTitle="TXT_MNRTI";
private  static final String RightMenuIcon="TXT_MNRIC";
private  static final String SplashPicture="TXT_SPLASHPL";
private  static final String DisplayAuchor="display_author";

private  static final String TypeShowDate="NUM_CALTYPE";
private  static final String TypeShowList="NUM_LVT";
private  static final String LeftMenuSubject="NUM_MNLTYPE";
private  static final String RightMenuSubject="NUM_MNRTYPE";
private  static final String fabLocation="NUM_SRCHP";
private  static final String fabIcon="NUM_SRCHIC";
private  static final String fabSubject="NUM_MNFTYPE";
private  static final String fabTitle="TXT_MNFTI";

private  static final String fabColorIcon="CLR_SRCHIC";
private  static final String FooterTextColor="CLR_LISTFTX";
private  static final String SummryTextColor="CLR_LISTSTX";
private  static final String HeaderTextColor="CLR_LISTHTX";
private  static final String  ActionBarTextColor="CLR_ACTTX";

private  static final String   ActionBarTitle="TXT_ACTT";
private  static final String   ActionBarColorBackground="CLR_ACTBG";
private  static final String MainColorBackground="CLR_MBG";
private  static final String FooterBackground="CLR_LISTFBG";
private  static final String SummryBackground="CLR_LISTSBG";
private  static final String HeaderBackground="CLR_LISTHBG";

private  static final String SplashTime="NUM_SPLASHT";

/**
 * Public keys read by getLastVersion and getLastLinkAndroidApp.
 */
public static final String LastVersion="TXT_LASTANDRVER";
public static final String LastLinkAndroidApp="TXT_LASTANDRLINK";

/**
 * The row under this key holds a number that getFontApp and getNameFontApp both map to a font
 * file, with 1 to 5 chosen explicitly and every other number falling back to trafic.ttf.
 */
private  static final String FontApp="NUM_FMAIN";

/**
 * Public keys for the login-screen and side-menu colors, each read by the get_CLR_ getter of the
 * same name.
 */
public  static final String CLR_LOGIN_BG="CLR_LOGIN_BG";
public  static final String CLR_LOGIN_BTN_BG="CLR_LOGIN_BTN_BG";
public  static final String CLR_LOGIN_BTN_TXT="CLR_LOGIN_BTN_TXT";
public  static final String CLR_LOGIN_FORGET_TXT="CLR_LOGIN_FORGET_TXT";
public  static final String CLR_LOGIN_REGISTER_TXT="CLR_LOGIN_REGISTER_TXT";
public  static final String CLR_LOGIN_EDT_TXT="CLR_LOGIN_EDT_TXT";
public  static final String  CLR_MNU_LEFT_BG="CLR_MNU_LEFT_BG";
public  static final String   CLR_MNU_LEFT_TXT="CLR_MNU_LEFT_TXT";
public  static final String CLR_MNU_RIGHT_BG="CLR_MNU_RIGHT_BG";
public  static final String CLR_MNU_RIGHT_TXT="CLR_MNU_RIGHT_TXT";

/**
 * Set only by the constructor and used by every getter to build SqlSourceApp, to load font assets
 * and to format dates, so a getter called before any instance exists has no context.
 */
static Context context;
/**
 * Each getter stores the row it fetched here and then reads the value back from it, so after a
 * call this holds the row of the most recent lookup made through any instance.
 */
static ObjSetting lastRow;

/**
 * Overwrites the static context for all existing instances as well as this one.
 */
public GetSetting(Context  contextx) {
	GetSetting.context=contextx;
}

/**
 * Opens a fresh SqlSourceApp and selects the rows of Hami_Set whose name equals the key, then
 * returns the value of the first row. An empty result makes list.get(0) throw
 * IndexOutOfBoundsException, which propagates to the caller. Each String getter below repeats
 * these steps with its own key.
 */
public String getFooterBackground(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.FooterBackground+"'");
	// Only the first row returned counts; any further rows with the same name are ignored.
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	// Clearing the locals does not affect the result, which is read back from the static lastRow.
	item=null;
	list=null;
	return lastRow.getValue();
}

public String getMainColorBackground(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.MainColorBackground+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	return lastRow.getValue();
	
}

public String getActionBarTitle(){

	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.ActionBarTitle+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	return lastRow.getValue();
	
}

public String getActionBarColorBackground(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.ActionBarColorBackground+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	return lastRow.getValue();
	
}

public String getActionBarTextColor(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.ActionBarTextColor+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String getHeaderBackground(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.HeaderBackground+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String getHeaderTextColor(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.HeaderTextColor+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
	
}

public String getSummryBackground(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.SummryBackground+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
	
}

public String getSummryTextColor(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.SummryTextColor+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
	
}

public String getFooterTextColor(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.FooterTextColor+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
	
}

/**
 * The login and menu color getters repeat the same single-row lookup, one method per public CLR_
 * key, and return the stored text unchanged.
 */
public String get_CLR_LOGIN_BG(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_BG+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_LOGIN_BTN_BG(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_BTN_BG+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_LOGIN_BTN_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_BTN_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_LOGIN_FORGET_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_FORGET_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_LOGIN_REGISTER_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_REGISTER_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;

	return lastRow.getValue();
}

public String get_CLR_LOGIN_EDT_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_LOGIN_EDT_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_MNU_LEFT_BG(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_MNU_LEFT_BG+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_MNU_LEFT_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_MNU_LEFT_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_MNU_RIGHT_BG(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_MNU_RIGHT_BG+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

public String get_CLR_MNU_RIGHT_TXT(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CLR_MNU_RIGHT_TXT+"'");
	ObjSetting item=list.get(0);
	lastRow=item;
	u.close();
	item=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * Returns true only when the stored value equals YES exactly, and false for any other text. The
 * lookup is not wrapped in a try, so a missing row throws to the caller.
 */
public boolean getIsShowLandingScreen(){
	boolean result=false;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.isShowLandingScreen+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	
	return result;
}

/**
 * This is the same YES test as getIsShowLandingScreen, applied to the splash-screen key.
 */
public boolean getIsShowSplachScreen(){
	boolean result=false;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.isShowSplachScreen+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	
	return result;
}

/**
 * This is the same YES test, applied to the key that date-independent comment setting is stored
 * under.
 */
public boolean getIsSetComment(){
	boolean result=false;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.isSetComment+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	
	return result;
}

public boolean getIsShowComment(){
	boolean result=false;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.isShowComment+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	
	return result;
}

/**
 * This is another exact YES test, here on the BOL_STA row.
 */
public boolean getCollectionData(){
	boolean result=false;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.CollectionData+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	
	return result;
}

/**
 * The value is returned as raw text, and date() parses it as an int, acting only on 1, 2 or 3.
 */
public String getTypeShowDate(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.TypeShowDate+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * The version text is returned unparsed, as stored.
 */
public String getLastVersion(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.LastVersion+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

public String getLastLinkAndroidApp(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.LastLinkAndroidApp+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

public String getSplashPicture(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.SplashPicture+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * The value is returned unparsed, unlike the menu subject and fab getters below, which convert
 * their values with Integer.parseInt. Callers must do any numeric parsing themselves.
 */
public String getSplashTime(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.SplashTime+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

public String getRightMenuTitle(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.RightMenuTitle+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * Uses Integer.parseInt, so "2" gives 2 but a value such as " 2" or "" throws
 * NumberFormatException to the caller.
 */
public int getRightMenuSubject(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.RightMenuSubject+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return Integer.parseInt(lastRow.getValue());
}

public String getRightMenuIcon(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.RightMenuIcon+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * This is the same int parsing as getRightMenuSubject, applied to the left-menu key.
 */
public int getLeftMenuSubject(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.LeftMenuSubject+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return Integer.parseInt(lastRow.getValue());
}

public String getLeftMenuTitle(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.LeftMenuTitle+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}


	
public String getLeftMenuIcon(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.LeftMenuIcon+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}



public String getTypeShowList(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.TypeShowList+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * The value is parsed as an int in the same way, so a stored non-numeric value throws
 * NumberFormatException.
 */
public int getFabLocation(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.fabLocation+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return Integer.parseInt(lastRow.getValue());
}

public String getIconFab(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.fabIcon+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

public String getIconFabColor(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.fabColorIcon+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * The value is parsed as an int in the same way, with the same NumberFormatException on
 * non-numeric text.
 */
public int getFabSubject(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.fabSubject+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	
	return Integer.parseInt(lastRow.getValue());
}

public String getFabTitle(){
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.fabTitle+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	return lastRow.getValue();
}

/**
 * Looks up the font number and loads the matching file from the app assets under font/. Each call
 * repeats both the database read and the asset load, and no Typeface is cached here.
 */
public Typeface getFontApp(){
SqlSourceApp u=new SqlSourceApp(context);
u.open();
ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.FontApp+"'");
ObjSetting i=list.get(0);
lastRow=i;
u.close();
i=null;
list=null;
Typeface tf;
// For example, a stored "4" loads font/nazanin.ttf and "9" falls to the default trafic.ttf, while
// non-numeric text throws NumberFormatException before any asset is loaded.
switch( Integer.parseInt(lastRow.getValue())){
	case 1:tf=Typeface.createFromAsset(context.getAssets(), "font/yekan.ttf");
			break;
	case 2:tf=Typeface.createFromAsset(context.getAssets(), "font/koodak.ttf");
			break;			
	case 3:tf=Typeface.createFromAsset(context.getAssets(), "font/trafic.ttf");
	break;
	case 4:	tf=Typeface.createFromAsset(context.getAssets(), "font/nazanin.ttf");
			break;	
	case 5:tf=Typeface.createFromAsset(context.getAssets(), "font/IRANSans.ttf");
			break;	
	default:tf=Typeface.createFromAsset(context.getAssets(), "font/trafic.ttf");
			break;	
}

return tf;
}

/**
 * Walks the view tree depth-first and gives every TextView the app font. Widgets that extend
 * TextView, such as Button and EditText, also match. Each matching view calls getFontApp
 * separately, so a tree with ten text views performs ten lookups and ten asset loads.
 */
public void overrideFonts(final View v) {
    try {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // Each recursive call has its own try/catch, so an exception for one child is
                // swallowed inside that child's call and its siblings are still visited.
                overrideFonts( child);
            } 
        } else if (v instanceof TextView ) {
            ((TextView) v).setTypeface(getFontApp());
        }
    } catch (Exception e) {
    }
}

/**
 * Uses the same number-to-file mapping as getFontApp but returns only the file name, without the
 * font/ folder, so the two switches must be kept in step.
 */
public String getNameFontApp(){
SqlSourceApp u=new SqlSourceApp(context);
u.open();
ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.FontApp+"'");
ObjSetting i=list.get(0);
lastRow=i;
u.close();
i=null;
list=null;
	
String Name;
// Logs the raw font number under the "Place" tag before parsing, which shows the stored text even
// when parseInt then throws.
Log.i("Place", "FontId<>"+lastRow.getValue());
		switch( Integer.parseInt(lastRow.getValue())){
	case 1:Name="yekan.ttf";
			break;
	case 2:Name="koodak.ttf";
			break;			
	case 3:	Name="trafic.ttf";
			break;
	case 4: 	Name="nazanin.ttf";
			 break;	
	case 5:Name="IRANSans.ttf";
			break;	
	default:Name="trafic.ttf";
			break;	
	
}

return Name;	
}

/**
 * Formats a post time according to the date-type setting, delegating to one of the three ObjPost
 * formatters. Each call reads that setting again from the database.
 */
public String date(String s_time){
	String ss_time="";
	// Non-numeric setting text throws NumberFormatException here, before any formatting is
	// attempted.
	int t=Integer.parseInt(getTypeShowDate());

	if(t==1){
	
		ss_time=ObjPost.getShortDate(s_time);
	}
	else if(t==2){
		ss_time=ObjPost.getDate_Gregorain(s_time);
	}
	else if(t==3){
		ss_time=ObjPost.getDate_BeforeTime(s_time,context);
	}
	
	 // Type 1 gives the short date and type 2 the Gregorian date, while type 3 gives the relative
	 // time, which uses the context. Any other number, such as 0 or 4, leaves the result as "".
	 return ss_time;
}

/**
 * Unlike the getters above, the whole lookup is inside a try, so a missing row, a null value or
 * any other exception yields false instead of propagating. The return type is the boxed Boolean,
 * not the primitive.
 */
public Boolean getAdadMain(){
	Boolean result=false;
	try{
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	// Matches the name with LIKE rather than =, so an underscore in the key acts as a
	// single-character wildcard.
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name like '"+GetSetting.adad_main+"'");
	// Closing before list.get(0) is fine because the rows are already in the returned list.
	u.close();
	ObjSetting i=list.get(0);
	lastRow=i;
	i=null;
	list=null;
	Log.i("Place", "ADAD<>"+lastRow.getValue());
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	}catch(Exception ex){
		result=false;
	}
	
	
	return result;
}

/**
 * This is the same guarded YES test as getAdadMain, with exact = matching, and any exception gives
 * false.
 */
public boolean getAdadPost(){
	boolean result=false;
	try{
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.adad_post+"'");
	u.close();
	ObjSetting i=list.get(0);
	lastRow=i;
	i=null;
	list=null;
	
	if(lastRow.getValue().equals(GetSetting.YES)){
		result=true;
	}
	}catch(Exception ex){
		result=false;
	}
	
	
	return result;
}

/**
 * Returns the stored text, or "" when the lookup throws for any reason, such as a missing row.
 */
public String getPost_Meta_Visit(){
	String s="";
	try{
		
		SqlSourceApp u=new SqlSourceApp(context);
		u.open();
		ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.POST_META_VISIT+"'");
		u.close();
		ObjSetting i=list.get(0);
		lastRow=i;
		i=null;
		list=null;
		s=lastRow.getValue();
	}catch(Exception ex){
	}
	
	
	return s;
}

/**
 * Unlike the YES flags, this value goes through Boolean.valueOf, which is true only for "true" in
 * any letter case. For example, "TRUE" gives true but "YES" or "1" gives false, and any exception
 * also leaves false.
 */
public boolean get_POST_Share_Post(){
	boolean b=false;
	try{
		
		SqlSourceApp u=new SqlSourceApp(context);
		u.open();
		ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.POST_Share_Post+"'");
		u.close();
		ObjSetting i=list.get(0);
		lastRow=i;
		i=null;
		list=null;
		b=Boolean.valueOf(lastRow.getValue());
	}catch(Exception ex){
	}
	 return b;
}

/**
 * The same Boolean.valueOf rule applies here, so only "true" in any case gives true.
 */
public boolean get_POST_Post_Date(){
	boolean b=false;
	try{
		
		SqlSourceApp u=new SqlSourceApp(context);
		u.open();
		ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.POST_Post_Date+"'");
		u.close();
		ObjSetting i=list.get(0);
		lastRow=i;
		i=null;
		list=null;
		b=Boolean.valueOf(lastRow.getValue());
	}catch(Exception ex){
	}
	
	
	 return b;
}

/**
 * Returns the stored text for the meta_like key, or "" when the lookup throws.
 */
public String get_meta_like(){
	String s="";
	try{
		
		SqlSourceApp u=new SqlSourceApp(context);
		u.open();
		ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.POST_META_Like+"'");
		u.close();
		ObjSetting i=list.get(0);
		lastRow=i;
		i=null;
		list=null;
		s=lastRow.getValue();
	}catch(Exception ex){
	}
	
	
	return s;
}

/**
 * Only the int parsing is guarded, so non-numeric text gives 0. The lookup itself sits outside the
 * try, so a missing row still throws to the caller.
 */
public int getdisplayauthor(){
	
	int result = 0;
	SqlSourceApp u=new SqlSourceApp(context);
	u.open();
	ArrayList<ObjSetting> list=u.getSetting("Hami_Set", "name = '"+GetSetting.DisplayAuchor+"'");
	ObjSetting i=list.get(0);
	lastRow=i;
	u.close();
	i=null;
	list=null;
	
	try{
		// For example, a stored "1" gives 1, while "abc" is caught below and leaves 0.
		result= Integer.parseInt(lastRow.getValue());
	}catch(Exception ex){
		result=0;
	}
	
	return result;
}



}
