/*
 * Holds named one-character strings that stand for icons, plus a helper that writes one of them
 * into a TextView and switches the view to the shared typeface in Global.font, which must draw
 * those characters for the icons to appear. Callers pick a constant, then pass it with a context
 * and a view to setIcoFontToText. Nothing here loads or checks the typeface itself, so it has to
 * be prepared elsewhere before the icons render as intended.
 */
package com.elsania.friday.Str;

import android.content.Context;
import android.widget.TextView;

import com.elsania.friday.constantOrVariable.Global;

public class FontICO {
	/**
	 * Each value is a single char written as a Unicode escape, so a constant can be compared or
	 * concatenated like any other one-character string.
	 */
	public static final String all_huati = "\uf00a";
	public static final String camera = "\uf030";
	public static final String history = "\uf022";
	public static final String Magic = "\uf0d0";
	public static final String right = "\uf061";
	public static final String save = "\uf0c7";
	public static final String pen = "\uf040";
	public static final String image = "\uf03e";
	public static final String phone = "\uf095";
	public static final String circls = "\uf111";
	public static final String wifi = "\uf1eb";
	public static final String ring = "\uf0f3";
	public static final String volume = "\uf027";
	public static final String close = "\uf00d";
	public static final String quotesleft = "\uf10d";
	public static final String quotesright = "\uf10e";
	public static final String Swithe2 = "\uf204";
	public static final String opento = "\uf105";
	public static final String label = "\uf02c";
	public static final String share = "\uf1e1";
	public static final String noshare = "\uf1e0";
	public static final String setting = "\uf1de";
	public static final String photo = "\uf1c5";
	public static final String createtime = "\uf073";
	public static final String rmb = "\uf157";
	public static final String good = "\uf164";
	public static final String attention = "\uf079";
	public static final String circle_add = "\uf055";
	public static final String nogood = "\uf087";
	public static final String noheart = "\uf08a";
	public static final String heart = "\uf004";
	public static final String edit = "\uf0ad";
	public static final String eye = "\uf06e";
	public static final String Swithe1 = "\uf205";
	public static final String QQ = "\uf1d6";
	public static final String weixin = "\uf1d7";
	public static final String xinlang = "\uf18a";
	public static final String position = "\uf041";
	public static final String street = "\uf21d";
	public static final String circledel = "\uf057";
	public static final String closelist = "\uf077";
	public static final String openlist = "\uf078";
	public static final String addpersoned = "\uf058";
	/**
	 * Holds the same character as addpersoned, so the two names always show the same icon.
	 */
	public static final String checked = "\uf058";
	public static final String uncheck = "\uf05d";
	public static final String backto = "\uf053";
	public static final String set = "\uf013";
	public static final String menu = "\uf039";
	public static final String users = "\uf0c0";
	public static final String person = "\uf007";
	public static final String menu2 = "\uf142";
	public static final String addperson = "\uf0fe";
	public static final String hi = "\uf06a";
	public static final String message = "\uf086";
	public static final String comment = "\uf075";
	public static final String gou = "\uf00c";
	public static final String circleright = "\uf138";
	public static final String up = "\uf062";
	public static final String down = "\uf063";
	public static final String groupup = "\uf0aa";
	public static final String groupdown = "\uf0ab";
	public static final String advise = "\uf044";
	public static final String openmenu = "\uf0d7";
	public static final String nomessage = "\uf0e6";
	public static final String nocomment = "\uf0e5";
	public static final String Candy = "\uf06b";
	/**
	 * Holds the same character as advise; changing one of the two does not change the other.
	 */
	public static final String create = "\uf044";
	public static final String signout = "\uf08b";
	public static final String home = "\uf015";
	public static final String time = "\uf017";
	public static final String minus = "\uf068";
	public static final String add = "\uf067";
	public static final String star = "\uf005";
	public static final String hand_up = "\uf0a6";
	public static final String heartbeat = "\uf21e";
	public static final String left = "\uf060";
	public static final String find = "\uf002";
	public static final String findadd = "\uf00e";
	public static final String Shutdown = "\uf011";
	public static final String found = "\uf14e";
	public static final String del = "\uf1f8";
	public static final String hint = "\uf05a";
	public static final String newperson = "\uf234";
	public static final String boy = "\uf222";
	public static final String girl = "\uf221";


	/**
	 * @param text img 可以为空
	 *
	 */
	public static void setIcoFontToText(Context context,TextView img, String text){
		// Every exception, including a NullPointerException, is caught and ignored, so the method
		// never throws to its caller and a failure just leaves the view in whatever state it had
		// reached.
		try {
			// Text is set before the typeface step and independently of it, so it is applied even
			// when the context checks below fail.
			if(img != null ){
				img.setText(text);
			}
			// The context is only tested for being non-null and having assets and is not otherwise
			// used; when either test fails, the view keeps its current typeface.
			if(context != null ){
				if(context.getAssets() != null ){
					//设置字体
					if(Global.font != null){
						// Applies the shared typeface; the character set above only shows as its
						// icon in a typeface that maps it.
						img.setTypeface(Global.font);
					}else{
						img.setTypeface(Global.font);
					}
				}
			}
			
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	
	}
	
}
