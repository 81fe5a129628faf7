/*
 * Lays out a header-and-content screen from a map of named views, using the given width, height
 * and scale. Header height and button widths are only read, never set here, so every later size
 * and offset is derived from them.
 */
package com.valvono.visor.sim.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_visorhtml {
	
	public LS_visorhtml() {}

	// Designer script: places the header, its buttons and title, and the container below the header.
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views,int width, int height, float scale) {
		
		LayoutBuilder.setScaleRate(0.3);
		views.get("header_vh").vw.setWidth((int)(1.0*width)); // 100%
		views.get("header_vh").vw.setLeft((int)0);
		views.get("header_vh").vw.setTop((int)0);
		views.get("backbtn_vh").vw.setLeft( (int)(5.0*scale));
		views.get("backbtn_vh").vw.setTop((int)(5.0*scale));
		
		// Right-aligns the menu button with a 5*scale margin: width 480, scale 1 and a 60-wide
		// button give left 480 - 5 - 60 = 415.
		views.get("menubtn_vh").vw.setLeft( (int)(1.0*width - 5.0*scale - views.get("menubtn_vh").vw.getWidth()) );
		views.get("menubtn_vh").vw.setTop((int)(5.0*scale));
		
		// title fills the space between the two buttons and is centred horizontally
		views.get("title_vh").vw.setHeight(views.get("header_vh").vw.getHeight());		
		// With both buttons 60 wide at scale 1 on a 480 width: 480 - (60 + 60 + 15) = 345.
		views.get("title_vh").vw.setWidth( (int)(1.0*width - (views.get("menubtn_vh").vw.getWidth() + views.get("backbtn_vh").vw.getWidth() + (15.0*scale) )) );
		views.get("title_vh").vw.setTop(0);
		// Integer division halves the title width, so 240 - 345/2 = 240 - 172 = 68.
		views.get("title_vh").vw.setLeft((int)( (0.5*width) - (views.get("title_vh").vw.getWidth()/2) ));
		
		
		views.get("container_vh").vw.setWidth((int)(1.0*width));
		views.get("container_vh").vw.setHeight((int)(1.0*height - views.get("header_vh").vw.getHeight()));
		// Reads the header top set to 0 above, so the container starts right below the header and
		// fills the rest of the height.
		views.get("container_vh").vw.setTop(views.get("header_vh").vw.getTop() + views.get("header_vh").vw.getHeight());
		views.get("container_vh").vw.setLeft((int)0);
	}
}
