/*
 * Sets the position and size of each view in the main screen layout from the screen width, height
 * and scale factor, looking views up by name in the map. Many statements read geometry that
 * earlier statements have just written, so their order matters. The header is placed first. The
 * menu, search and map panels then take its top plus height as their own top, and the height that
 * remains as their height. A missing name would make views.get return null and the call on it
 * fail.
 */
package com.valvono.visor.sim.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_mainpanel{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("headerpanel").vw.setWidth((int)((1.0 * width)));
views.get("headerpanel").vw.setLeft((int)(0));
views.get("headerpanel").vw.setTop((int)(0));
views.get("menubtn").vw.setLeft((int)((10.0*scale)));
views.get("menubtn").vw.setTop((int)((10.0*scale)));
// Centres the logo using its current width: with width 1080 and logo width 200, left = 540 - 100 =
// 440.
views.get("logo").vw.setLeft((int)(0.5*width-views.get("logo").vw.getWidth()/2));
views.get("logo").vw.setTop((int)((15.0*scale)));
views.get("downloading").vw.setLeft((int)((1.0*width-15.0*scale-views.get("connectionstatus").vw.getWidth())-views.get("downloading").vw.getWidth()));
// Centres vertically inside the header, using the header height set in the designer, since it is
// not changed here.
views.get("downloading").vw.setTop((int)(views.get("headerpanel").vw.getHeight()/2.0-views.get("downloading").vw.getHeight()/2.0));
views.get("connectionstatus").vw.setLeft((int)((1.0*width-10.0*scale-views.get("connectionstatus").vw.getWidth())));
views.get("connectionstatus").vw.setTop((int)(views.get("headerpanel").vw.getHeight()/2.0-views.get("connectionstatus").vw.getHeight()/2.0));
views.get("menu_blackpanel").vw.setWidth((int)((1.0*width)));
// Fills the height left below the header: with height 1920, header top 0 and header height 160,
// the result is 1760.
views.get("menu_blackpanel").vw.setHeight((int)(((1.0*height)-(views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight()))));
views.get("menu_blackpanel").vw.setLeft((int)(0));
views.get("menu_blackpanel").vw.setTop((int)((views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight())));
views.get("menu_container").vw.setWidth((int)((0.85*width)));
views.get("menu_container").vw.setHeight((int)(views.get("menu_blackpanel").vw.getHeight()));
views.get("menu_container").vw.setLeft((int)(0));
views.get("menu_container").vw.setTop((int)(0));
views.get("search_blackpanel").vw.setWidth((int)((1.0*width)));
views.get("search_blackpanel").vw.setHeight((int)(((1.0*height)-(views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight()))));
views.get("search_blackpanel").vw.setLeft((int)(0));
views.get("search_blackpanel").vw.setTop((int)((views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight())));
views.get("search_list").vw.setHeight((int)(((views.get("search_blackpanel").vw.getHeight()-60.0*scale))));
views.get("search_list").vw.setWidth((int)((0.85*width)));
views.get("search_list").vw.setTop((int)((60.0*scale)));
views.get("mapcontainer").vw.setHeight((int)(((1.0*height)-(views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight()))));
views.get("mapcontainer").vw.setWidth((int)((1.0*width)));
views.get("mapcontainer").vw.setTop((int)((views.get("headerpanel").vw.getTop()+views.get("headerpanel").vw.getHeight())));
views.get("mapcontainer").vw.setLeft((int)(0));
views.get("container_deviceinfo").vw.setWidth((int)((1.0* width)));
views.get("container_deviceinfo").vw.setHeight((int)((0.4* height)));
views.get("container_deviceinfo").vw.setLeft((int)(0));
// Anchors the panel to the bottom edge: its height is 0.4*height, so top = height - height*0.4.
views.get("container_deviceinfo").vw.setTop((int)((1.0* height-views.get("container_deviceinfo").vw.getHeight())));
views.get("closebtn_deviceinfo").vw.setLeft((int)((1.0*width-10.0*scale)-views.get("closebtn_deviceinfo").vw.getWidth()));
views.get("closebtn_deviceinfo").vw.setTop((int)((views.get("container_deviceinfo").vw.getTop()-views.get("closebtn_deviceinfo").vw.getHeight()/2.0)));
views.get("container_notifications").vw.setLeft((int)(0));
views.get("container_notifications").vw.setWidth((int)((0.6*width)));
// Subtracts only the header height, not its top, and sets no top here.
views.get("container_notifications").vw.setHeight((int)(((1.0*height)-views.get("headerpanel").vw.getHeight())));
views.get("connectionstatus2").vw.setTop((int)(views.get("mapcontainer").vw.getTop()));
views.get("connectionstatus2").vw.setWidth((int)((1.0*width)));
views.get("connectionstatus2").vw.setLeft((int)(0));
}

}
