/*
 * Stacks full-width top, middle and bottom navigation bars, then lays out the contents of panel1
 * and panel2, whose heights follow navbottompanel. The middle bar starts 1*scale above the end of
 * the top bar, overlapping it, and stretches down to where the bottom bar begins, so the bottom
 * bar is placed first. In each of the two panels, the image view sits 60*scale from the right
 * edge. A message view fills the space between schemeswitchpanel and that image, with 10*scale
 * gaps.
 */
package b4j.example.designerscripts;

public class LS_mainbasepage{

public static void LS_general(anywheresoftware.b4a.BA ba, javafx.scene.Node parent, anywheresoftware.b4j.objects.LayoutValues values, anywheresoftware.b4j.objects.LayoutBuilder.LayoutData ld, int width, int height, float scale)throws Exception{
ld.get("navtoppanel").setLeft((int) ((0)));
ld.get("navtoppanel").setPrefWidth((int) (width-0));
ld.get("navmiddlepanel").setLeft((int) ((0)));
ld.get("navmiddlepanel").setPrefWidth((int) (width-0));
ld.get("navbottompanel").setLeft((int) ((0)));
ld.get("navbottompanel").setPrefWidth((int) (width-0));
// on short windows the bottom bar is pinned to the last 50dip
if (ld.get("navmiddlepanel").getPrefHeight()<730*scale) { 
ld.get("navbottompanel").setTop((int) (height-50*scale));
ld.get("navbottompanel").setPrefHeight((int) (height-(height-50*scale)));
};
ld.get("navmiddlepanel").setTop((int) (ld.get("navtoppanel").getTop()+ld.get("navtoppanel").getPrefHeight()-1*scale));
// With the top bar ending at 80, the bottom bar at 650 and scale 1, the middle bar spans from 79
// to 650, a height of 571.
ld.get("navmiddlepanel").setPrefHeight((int) (ld.get("navbottompanel").getTop()-(ld.get("navtoppanel").getTop()+ld.get("navtoppanel").getPrefHeight()-1*scale)));
ld.get("panel1").setLeft((int) ((0)));
ld.get("panel1").setPrefWidth((int) (width-0));
ld.get("panel1").setTop((int) ((0)));
ld.get("panel1").setPrefHeight((int) (ld.get("navbottompanel").getPrefHeight()-0));
ld.get("imageview1").setTop((int) ((5*scale)));
ld.get("imageview1").setPrefHeight((int) (ld.get("panel1").getPrefHeight()-5*scale-5*scale));
ld.get("imageview1").setLeft((int) (width-(60*scale)-ld.get("imageview1").getPrefWidth()));
ld.get("navbottomhomebt").setTop(0);
ld.get("navbottomhomebt").setPrefHeight((int) (ld.get("panel1").getPrefHeight()-0));
// Width copies height, which makes the home button square.
ld.get("navbottomhomebt").setPrefWidth((int) (ld.get("navbottomhomebt").getPrefHeight()));
ld.get("panel2").setLeft((int) ((0)));
ld.get("panel2").setPrefWidth((int) (width-0));
ld.get("panel2").setTop((int) ((0)));
ld.get("panel2").setPrefHeight((int) (ld.get("navbottompanel").getPrefHeight()-0));
ld.get("imageview2").setTop((int) ((5*scale)));
ld.get("imageview2").setPrefHeight((int) (ld.get("panel2").getPrefHeight()-5*scale-5*scale));
ld.get("imageview2").setLeft((int) (width-(60*scale)-ld.get("imageview2").getPrefWidth()));
ld.get("schemeswitchpanel").setTop((int) (ld.get("panel2").getPrefHeight()/2+4*scale-ld.get("schemeswitchpanel").getPrefHeight()/2));
ld.get("usermsg1sv").setLeft((int) (ld.get("schemeswitchpanel").getLeft()+ld.get("schemeswitchpanel").getPrefWidth()+10*scale));
// With schemeswitchpanel ending at 150, imageview1 at 700 and scale 1, this gives left 160 and
// width 530.
ld.get("usermsg1sv").setPrefWidth((int) (ld.get("imageview1").getLeft()-10*scale-(ld.get("schemeswitchpanel").getLeft()+ld.get("schemeswitchpanel").getPrefWidth()+10*scale)));
ld.get("usermsg1sv").setTop((int) (ld.get("panel1").getTop()+ld.get("panel1").getPrefHeight()/2-ld.get("usermsg1sv").getPrefHeight()/2));
ld.get("usermsg2sv").setLeft((int) (ld.get("schemeswitchpanel").getLeft()+ld.get("schemeswitchpanel").getPrefWidth()+10*scale));
ld.get("usermsg2sv").setPrefWidth((int) (ld.get("imageview2").getLeft()-10*scale-(ld.get("schemeswitchpanel").getLeft()+ld.get("schemeswitchpanel").getPrefWidth()+10*scale)));
ld.get("usermsg2sv").setTop((int) (ld.get("panel2").getTop()+ld.get("panel2").getPrefHeight()/2-ld.get("usermsg2sv").getPrefHeight()/2));
}
}
