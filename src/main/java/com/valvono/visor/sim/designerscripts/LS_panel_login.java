/*
 * Stacks the login screen's views vertically and centres each one horizontally. Each top is the
 * previous view's top plus its height plus a scaled gap, so views must be laid out in this order.
 * Widths are set before the centring lines that read them.
 */
package com.valvono.visor.sim.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_panel_login{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("logo_login").vw.setWidth((int)((0.6*width)));
// Height is tied to width rather than height, keeping the logo at a 2:1 ratio on any screen.
views.get("logo_login").vw.setHeight((int)((0.3*width)));
views.get("logo_login").vw.setTop((int)((50.0*scale)));
views.get("logo_login").vw.setLeft((int)(0.5*width-views.get("logo_login").vw.getWidth()/2));
views.get("title_login").vw.setWidth((int)((0.9*width)));
views.get("title_login").vw.setLeft((int)(0.5*width-views.get("title_login").vw.getWidth()/2));
views.get("title_login").vw.setTop((int)((views.get("logo_login").vw.getTop()+views.get("logo_login").vw.getHeight())));
views.get("versionapp_login").vw.setWidth((int)((0.9*width)));
views.get("versionapp_login").vw.setLeft((int)(0.5*width-views.get("versionapp_login").vw.getWidth()/2));
views.get("versionapp_login").vw.setTop((int)((views.get("title_login").vw.getTop()+views.get("title_login").vw.getHeight())));
views.get("ctatxt_login").vw.setWidth((int)((0.8*width)));
views.get("ctatxt_login").vw.setLeft((int)(0.5*width-views.get("ctatxt_login").vw.getWidth()/2));
views.get("ctatxt_login").vw.setTop((int)((views.get("versionapp_login").vw.getTop()+views.get("versionapp_login").vw.getHeight()+30.0*scale)));
views.get("usrtxt_login").vw.setWidth((int)((0.8*width)));
views.get("usrtxt_login").vw.setLeft((int)(0.5*width-views.get("usrtxt_login").vw.getWidth()/2));
views.get("usrtxt_login").vw.setTop((int)((views.get("ctatxt_login").vw.getTop()+views.get("ctatxt_login").vw.getHeight()+15.0*scale)));
// The password field is narrowed by the width of showpw_login so that field plus toggle together
// take 0.8*width.
views.get("pwtxt_login").vw.setWidth((int)((0.8*width-views.get("showpw_login").vw.getWidth())));
// Centres the field-plus-toggle pair: with width 1000 and toggle width 100, the field is 700 wide
// and left = 500 - 50 - 350 = 100, so the pair spans 100–900.
views.get("pwtxt_login").vw.setLeft((int)(0.5*width-views.get("showpw_login").vw.getWidth()/2.0-views.get("pwtxt_login").vw.getWidth()/2));
views.get("pwtxt_login").vw.setTop((int)((views.get("usrtxt_login").vw.getTop()+views.get("usrtxt_login").vw.getHeight()+15.0*scale)));
views.get("showpw_panel_login").vw.setTop((int)((views.get("pwtxt_login").vw.getTop())));
views.get("showpw_panel_login").vw.setLeft((int)((views.get("pwtxt_login").vw.getLeft()+views.get("pwtxt_login").vw.getWidth())));
// The button keeps its designer width and is only centred.
views.get("loginbtn_login").vw.setLeft((int)(0.5*width-views.get("loginbtn_login").vw.getWidth()/2));
views.get("loginbtn_login").vw.setTop((int)((views.get("pwtxt_login").vw.getTop()+views.get("pwtxt_login").vw.getHeight()+30.0*scale)));
views.get("link_login").vw.setWidth((int)((0.9*width)));
views.get("link_login").vw.setLeft((int)(0.5*width-views.get("link_login").vw.getWidth()/2));
views.get("link_login").vw.setTop((int)((views.get("loginbtn_login").vw.getTop()+views.get("loginbtn_login").vw.getHeight()+20.0*scale)));
views.get("linktwo_login").vw.setWidth((int)((0.9*width)));
views.get("linktwo_login").vw.setLeft((int)(0.5*width-views.get("linktwo_login").vw.getWidth()/2));
views.get("linktwo_login").vw.setTop((int)((views.get("link_login").vw.getTop()+views.get("link_login").vw.getHeight()+5.0*scale)));
}

}
