/*
 * Lays out a vertical form inside a full-width container with a 10*scale margin on each side.
 * Titled fields are stacked as title, then value 5*scale below, with 20*scale between groups. Each
 * top is computed from the view above it, so the statements must run top to bottom. The
 * container's own height is set last, from where the send button ended up.
 */
package com.valvono.visor.sim.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_panel_sms{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("container").vw.setWidth((int)((1.0*width)));
views.get("aliastitle").vw.setTop((int)((10.0*scale)));
// Width leaves 10*scale on both sides: with container width 1080 and scale 2 the result is 1060.
views.get("aliastitle").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("aliastitle").vw.setLeft((int)((10.0*scale)));
views.get("alias").vw.setTop((int)((views.get("aliastitle").vw.getTop()+views.get("aliastitle").vw.getHeight()+5.0*scale)));
// Value views copy their title's left and width, so changing a title's margins also moves its
// value.
views.get("alias").vw.setLeft((int)(views.get("aliastitle").vw.getLeft()));
views.get("alias").vw.setWidth((int)((views.get("aliastitle").vw.getWidth())));
views.get("modeltitle").vw.setTop((int)((views.get("alias").vw.getTop()+views.get("alias").vw.getHeight()+20.0*scale)));
views.get("modeltitle").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("modeltitle").vw.setLeft((int)((10.0*scale)));
views.get("model").vw.setTop((int)((views.get("modeltitle").vw.getTop()+views.get("modeltitle").vw.getHeight()+5.0*scale)));
views.get("model").vw.setLeft((int)(views.get("modeltitle").vw.getLeft()));
views.get("model").vw.setWidth((int)((views.get("modeltitle").vw.getWidth())));
views.get("phonetitle").vw.setTop((int)((views.get("model").vw.getTop()+views.get("model").vw.getHeight()+20.0*scale)));
views.get("phonetitle").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("phonetitle").vw.setLeft((int)((10.0*scale)));
views.get("phone").vw.setTop((int)((views.get("phonetitle").vw.getTop()+views.get("phonetitle").vw.getHeight()+5.0*scale)));
views.get("phone").vw.setLeft((int)(views.get("phonetitle").vw.getLeft()));
views.get("phone").vw.setWidth((int)((views.get("phonetitle").vw.getWidth())));
views.get("commandlisttitle").vw.setTop((int)((views.get("phone").vw.getTop()+views.get("phone").vw.getHeight()+20.0*scale)));
views.get("commandlisttitle").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("commandlisttitle").vw.setLeft((int)((10.0*scale)));
views.get("commandlist").vw.setTop((int)((views.get("commandlisttitle").vw.getTop()+views.get("commandlisttitle").vw.getHeight()+5.0*scale)));
views.get("commandlist").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("commandlist").vw.setLeft((int)((10.0*scale)));
views.get("commandtxt").vw.setTop((int)((views.get("commandlist").vw.getTop()+views.get("commandlist").vw.getHeight()+15.0*scale)));
views.get("commandtxt").vw.setLeft((int)((10.0*scale)));
views.get("commandtxt").vw.setWidth((int)((views.get("commandlist").vw.getWidth())));
// A fixed height of 100*scale is given here so the send button below can be placed from it.
views.get("commandtxt").vw.setHeight((int)((100.0*scale)));
views.get("sendbtn").vw.setTop((int)((views.get("commandtxt").vw.getTop()+views.get("commandtxt").vw.getHeight()+20.0*scale)));
// Right-aligns the button with the same 10*scale margin as the left side.
views.get("sendbtn").vw.setLeft((int)((views.get("container").vw.getWidth()-10.0*scale-views.get("sendbtn").vw.getWidth())));
// Anchored to commandlist like commandtxt, but 20*scale below it instead of 15*scale.
views.get("commandedittitle").vw.setTop((int)((views.get("commandlist").vw.getTop()+views.get("commandlist").vw.getHeight()+20.0*scale)));
views.get("commandedittitle").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("commandedittitle").vw.setLeft((int)((10.0*scale)));
views.get("commandreference").vw.setTop((int)((views.get("commandedittitle").vw.getTop()+views.get("commandedittitle").vw.getHeight())));
views.get("commandreference").vw.setWidth((int)((views.get("container").vw.getWidth()-20.0*scale)));
views.get("commandreference").vw.setLeft((int)((10.0*scale)));
// Must stay last because it reads the send button's final top. With top 900, height 80 and scale
// 2, the container is 900 + 80 + 100 = 1080 high.
views.get("container").vw.setHeight((int)((views.get("sendbtn").vw.getTop()+views.get("sendbtn").vw.getHeight()+50.0*scale)));
}

}
