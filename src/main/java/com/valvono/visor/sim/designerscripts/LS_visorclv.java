/*
 * Lays out a header bar with a back button on the left, a menu button on the right and a title
 * centred between them. A content container fills the rest of the height under the header. The
 * button placements must come before the title width, which reads their widths.
 */
package com.valvono.visor.sim.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_visorclv{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("header_vclv").vw.setWidth((int)((1.0 * width)));
views.get("header_vclv").vw.setLeft((int)(0));
views.get("header_vclv").vw.setTop((int)(0));
views.get("backbtn_vclv").vw.setLeft((int)((5.0 * scale)));
views.get("backbtn_vclv").vw.setTop((int)((5.0 * scale)));
views.get("menubtn_vclv").vw.setLeft((int)((1.0 * width - 5.0 * scale - views.get("menubtn_vclv").vw.getWidth())));
views.get("menubtn_vclv").vw.setTop((int)((5.0 * scale)));
views.get("title_vclv").vw.setHeight((int)((views.get("header_vclv").vw.getHeight())));
views.get("title_vclv").vw.setWidth((int)((1.0 * width) - (views.get("menubtn_vclv").vw.getWidth() + views.get("backbtn_vclv").vw.getWidth() + 15.0 * scale)));
views.get("title_vclv").vw.setTop((int)(0));
views.get("title_vclv").vw.setLeft((int)(0.5 * width -  views.get("title_vclv").vw.getWidth()/2));
views.get("container_vclv").vw.setWidth((int)((1.0* width)));
views.get("container_vclv").vw.setHeight((int)((1.0* height)-views.get("header_vclv").vw.getHeight()));
views.get("container_vclv").vw.setTop((int)((views.get("header_vclv").vw.getTop() + views.get("header_vclv").vw.getHeight())));
views.get("container_vclv").vw.setLeft((int)(0));
}

}
