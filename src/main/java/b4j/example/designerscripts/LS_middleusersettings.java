/*
 * Arranges a settings screen against the parent's width and height, with all offsets multiplied by
 * scale. blockpanel overhangs each edge by 10*scale, and companysetuppanel is centred 10*scale
 * under usernamecb. defaultsettingspanel fills from 40*scale right of techniciandetailspanel to
 * 40*scale short of the right edge, and defaultventsettingspanel, defaultsettingssv, label17 and
 * blockpanel2 are fitted to it. The header labels label12, label17 and label31 straddle their
 * panel's top edge by half their height, and blockpanel2 and blockpanel3 cover their panel from
 * that half-height down. tandcpanel is inset 100*scale on each side, with its web view, band,
 * check box and buttons inside.
 */
package b4j.example.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

/**
 * Keeps no state. Near the end, resetappbt goes 50*scale above the bottom. If that would leave its
 * top less than 10*scale below appsettingspanel's bottom, it sits 10*scale below that bottom
 * instead, and senddatabasebt and viewtandcsbt copy its Top. tandcpanel's height is computed
 * earlier from senddatabasebt's Top as it stood before that copy. versionlb sits at the bottom
 * edge when defaultsettingspanel's bottom, less 2*scale, is above versionlb's top there; otherwise
 * it starts 2*scale above that panel's bottom.
 */
public class LS_middleusersettings {
/**
 * defaultsettingspanel is fitted in three steps, and their order matters. Example with height 700,
 * scale 1, a panel at Top 500 and 300 high, label17 30 high, and setupforwardbt ending at 400. The
 * bottom at 800 passes 680, so Top becomes 380. Then 380-15-20 = 345 is above 400, so Top is
 * pushed back to 400+15+20 = 435. Finally 435+300+25 = 760 exceeds 700, so the height shrinks to
 * 700-25-435 = 240. defaultsettingssv then fills the panel inside 1*scale margins, below half of
 * label17, and panel36 ends 20*scale short of the panel's width.
 */
public static void LS_general(BA ba, Node view, LayoutValues newscale, LayoutBuilder.LayoutData prev, int width, int height, float scale) throws Exception{
//BA.debugLineNum = 2;BA.debugLine="companysetuppanel.Left=0.5*MaxWidth-companysetupp";
prev.get("companysetuppanel").setLeft((int) (0.5*width-prev.get("companysetuppanel").getPrefWidth()/2.0));
//BA.debugLineNum = 3;BA.debugLine="companysetuppanel.Top=usernamecb.Top+usernamecb.P";
prev.get("companysetuppanel").setTop((int) (prev.get("usernamecb").getTop()+prev.get("usernamecb").getPrefHeight()+10.0*scale));
//BA.debugLineNum = 5;BA.debugLine="blockpanel.Left=0-10*scale";
prev.get("blockpanel").setLeft((int) (0-10.0*scale));
//BA.debugLineNum = 6;BA.debugLine="blockpanel.PrefWidth=MaxWidth+10*scale-(0-10*scal";
prev.get("blockpanel").setPrefWidth((int) (width+10.0*scale-(0-10.0*scale)));
//BA.debugLineNum = 7;BA.debugLine="blockpanel.Top=0-10*scale";
prev.get("blockpanel").setTop((int) (0-10.0*scale));
//BA.debugLineNum = 8;BA.debugLine="blockpanel.PrefHeight=MaxHeight+10*scale-(0-10*sc";
prev.get("blockpanel").setPrefHeight((int) (height+10.0*scale-(0-10.0*scale)));
//BA.debugLineNum = 9;BA.debugLine="label12.PrefWidth=techniciandetailspanel.PrefWidt";
prev.get("label12").setPrefWidth((int) (prev.get("techniciandetailspanel").getPrefWidth()));
//BA.debugLineNum = 10;BA.debugLine="label12.Top=techniciandetailspanel.Top-label12.Pr";
prev.get("label12").setTop((int) (prev.get("techniciandetailspanel").getTop()-prev.get("label12").getPrefHeight()/2.0));
//BA.debugLineNum = 12;BA.debugLine="defaultsettingspanel.Left=techniciandetailspanel.";
prev.get("defaultsettingspanel").setLeft((int) (prev.get("techniciandetailspanel").getLeft()+prev.get("techniciandetailspanel").getPrefWidth()+40.0*scale));
//BA.debugLineNum = 13;BA.debugLine="defaultsettingspanel.PrefWidth=MaxWidth-40*scale-";
prev.get("defaultsettingspanel").setPrefWidth((int) (width-40.0*scale-(prev.get("techniciandetailspanel").getLeft()+prev.get("techniciandetailspanel").getPrefWidth()+40.0*scale)));
//BA.debugLineNum = 15;BA.debugLine="defaultventsettingspanel.Left=defaultsettingspane";
prev.get("defaultventsettingspanel").setLeft((int) (prev.get("defaultsettingspanel").getLeft()));
//BA.debugLineNum = 16;BA.debugLine="defaultventsettingspanel.PrefWidth=defaultsetting";
prev.get("defaultventsettingspanel").setPrefWidth((int) (prev.get("defaultsettingspanel").getLeft()+prev.get("defaultsettingspanel").getPrefWidth()-prev.get("defaultsettingspanel").getLeft()));
//BA.debugLineNum = 17;BA.debugLine="defaultventsettingspanel.Top=defaultsettingspanel";
prev.get("defaultventsettingspanel").setTop((int) (prev.get("defaultsettingspanel").getTop()));
//BA.debugLineNum = 19;BA.debugLine="If MaxHeight-20*scale<defaultsettingspanel.Top+de";
if (height-20.0*scale<prev.get("defaultsettingspanel").getTop()+prev.get("defaultsettingspanel").getPrefHeight()) { 
//BA.debugLineNum = 20;BA.debugLine="defaultsettingspanel.Top=MaxHeight-20*scale-defau";
prev.get("defaultsettingspanel").setTop((int) (height-20.0*scale-prev.get("defaultsettingspanel").getPrefHeight()));
//BA.debugLineNum = 21;BA.debugLine="If defaultsettingspanel.Top-label17.PrefHeight/2-";
if (prev.get("defaultsettingspanel").getTop()-prev.get("label17").getPrefHeight()/2.0-20.0*scale<prev.get("setupforwardbt").getTop()+prev.get("setupforwardbt").getPrefHeight()) { 
//BA.debugLineNum = 22;BA.debugLine="defaultsettingspanel.Top=setupforwardbt.Top+setu";
prev.get("defaultsettingspanel").setTop((int) (prev.get("setupforwardbt").getTop()+prev.get("setupforwardbt").getPrefHeight()+prev.get("label17").getPrefHeight()/2.0+20.0*scale));
 };
 };
//BA.debugLineNum = 24;BA.debugLine="If defaultsettingspanel.Top+defaultsettingspanel.";
if (prev.get("defaultsettingspanel").getTop()+prev.get("defaultsettingspanel").getPrefHeight()+25.0*scale>height) { 
//BA.debugLineNum = 25;BA.debugLine="defaultsettingspanel.Top=defaultsettingspanel.Top";
prev.get("defaultsettingspanel").setTop((int) (prev.get("defaultsettingspanel").getTop()));
//BA.debugLineNum = 26;BA.debugLine="defaultsettingspanel.PrefHeight=MaxHeight-25*scal";
prev.get("defaultsettingspanel").setPrefHeight((int) (height-25.0*scale-prev.get("defaultsettingspanel").getTop()));
 };
//BA.debugLineNum = 28;BA.debugLine="defaultsettingssv.Left=1*scale";
prev.get("defaultsettingssv").setLeft((int) (1.0*scale));
//BA.debugLineNum = 29;BA.debugLine="defaultsettingssv.PrefWidth=defaultsettingspanel.";
prev.get("defaultsettingssv").setPrefWidth((int) (prev.get("defaultsettingspanel").getPrefWidth()-1.0*scale-1.0*scale));
//BA.debugLineNum = 30;BA.debugLine="defaultsettingssv.Top=label17.PrefHeight/2+1*scal";
prev.get("defaultsettingssv").setTop((int) (prev.get("label17").getPrefHeight()/2.0+1.0*scale));
//BA.debugLineNum = 31;BA.debugLine="defaultsettingssv.PrefHeight=defaultsettingspanel";
prev.get("defaultsettingssv").setPrefHeight((int) (prev.get("defaultsettingspanel").getPrefHeight()-1.0*scale-(prev.get("label17").getPrefHeight()/2.0+1.0*scale)));
//BA.debugLineNum = 33;BA.debugLine="label17.Left=defaultsettingspanel.Left";
prev.get("label17").setLeft((int) (prev.get("defaultsettingspanel").getLeft()));
//BA.debugLineNum = 34;BA.debugLine="label17.PrefWidth=defaultsettingspanel.PrefWidth";
prev.get("label17").setPrefWidth((int) (prev.get("defaultsettingspanel").getPrefWidth()));
//BA.debugLineNum = 35;BA.debugLine="label17.Top=defaultsettingspanel.Top-label17.Pref";
prev.get("label17").setTop((int) (prev.get("defaultsettingspanel").getTop()-prev.get("label17").getPrefHeight()/2.0));
//BA.debugLineNum = 37;BA.debugLine="label31.PrefWidth=appsettingspanel.PrefWidth";
prev.get("label31").setPrefWidth((int) (prev.get("appsettingspanel").getPrefWidth()));
//BA.debugLineNum = 38;BA.debugLine="label31.Top=appsettingspanel.Top-label31.PrefHeig";
prev.get("label31").setTop((int) (prev.get("appsettingspanel").getTop()-prev.get("label31").getPrefHeight()/2.0));
//BA.debugLineNum = 40;BA.debugLine="blockpanel2.Left=defaultsettingspanel.Left";
prev.get("blockpanel2").setLeft((int) (prev.get("defaultsettingspanel").getLeft()));
//BA.debugLineNum = 41;BA.debugLine="blockpanel2.PrefWidth=defaultsettingspanel.Left+d";
prev.get("blockpanel2").setPrefWidth((int) (prev.get("defaultsettingspanel").getLeft()+prev.get("defaultsettingspanel").getPrefWidth()-prev.get("defaultsettingspanel").getLeft()));
//BA.debugLineNum = 42;BA.debugLine="blockpanel2.Top=defaultsettingspanel.Top+label17.";
prev.get("blockpanel2").setTop((int) (prev.get("defaultsettingspanel").getTop()+prev.get("label17").getPrefHeight()/2.0));
//BA.debugLineNum = 43;BA.debugLine="blockpanel2.PrefHeight=defaultsettingspanel.Top+d";
prev.get("blockpanel2").setPrefHeight((int) (prev.get("defaultsettingspanel").getTop()+prev.get("defaultsettingspanel").getPrefHeight()-(prev.get("defaultsettingspanel").getTop()+prev.get("label17").getPrefHeight()/2.0)));
//BA.debugLineNum = 45;BA.debugLine="blockpanel3.Left=appsettingspanel.Left";
prev.get("blockpanel3").setLeft((int) (prev.get("appsettingspanel").getLeft()));
//BA.debugLineNum = 46;BA.debugLine="blockpanel3.PrefWidth=appsettingspanel.Left+appse";
prev.get("blockpanel3").setPrefWidth((int) (prev.get("appsettingspanel").getLeft()+prev.get("appsettingspanel").getPrefWidth()-prev.get("appsettingspanel").getLeft()));
//BA.debugLineNum = 47;BA.debugLine="blockpanel3.Top=appsettingspanel.Top+label31.Pref";
prev.get("blockpanel3").setTop((int) (prev.get("appsettingspanel").getTop()+prev.get("label31").getPrefHeight()/2.0));
//BA.debugLineNum = 48;BA.debugLine="blockpanel3.PrefHeight=appsettingspanel.Top+appse";
prev.get("blockpanel3").setPrefHeight((int) (prev.get("appsettingspanel").getTop()+prev.get("appsettingspanel").getPrefHeight()-(prev.get("appsettingspanel").getTop()+prev.get("label31").getPrefHeight()/2.0)));
//BA.debugLineNum = 50;BA.debugLine="panel36.PrefWidth=defaultsettingspanel.PrefWidth-";
prev.get("panel36").setPrefWidth((int) (prev.get("defaultsettingspanel").getPrefWidth()-prev.get("panel36").getLeft()-20.0*scale));
//BA.debugLineNum = 51;BA.debugLine="panel37.PrefWidth=panel36.PrefWidth";
prev.get("panel37").setPrefWidth((int) (prev.get("panel36").getPrefWidth()));
//BA.debugLineNum = 53;BA.debugLine="defaultventkitcb.PrefWidth=panel36.PrefWidth-11*s";
prev.get("defaultventkitcb").setPrefWidth((int) (prev.get("panel36").getPrefWidth()-11.0*scale));
//BA.debugLineNum = 54;BA.debugLine="defaultventcountrycb.PrefWidth=defaultventkitcb.P";
prev.get("defaultventcountrycb").setPrefWidth((int) (prev.get("defaultventkitcb").getPrefWidth()));
//BA.debugLineNum = 57;BA.debugLine="tandcblockpanel.Left=0";
prev.get("tandcblockpanel").setLeft((int) (0));
//BA.debugLineNum = 58;BA.debugLine="tandcblockpanel.PrefWidth=MaxWidth-0";
prev.get("tandcblockpanel").setPrefWidth((int) (width-0));
//BA.debugLineNum = 59;BA.debugLine="tandcblockpanel.Top=0";
prev.get("tandcblockpanel").setTop((int) (0));
//BA.debugLineNum = 60;BA.debugLine="tandcblockpanel.PrefHeight=MaxHeight-0";
prev.get("tandcblockpanel").setPrefHeight((int) (height-0));
//BA.debugLineNum = 61;BA.debugLine="tandcpanel.Left=100*scale";
prev.get("tandcpanel").setLeft((int) (100.0*scale));
//BA.debugLineNum = 62;BA.debugLine="tandcpanel.PrefWidth=MaxWidth-100*scale-100*scale";
prev.get("tandcpanel").setPrefWidth((int) (width-100.0*scale-100.0*scale));
//BA.debugLineNum = 63;BA.debugLine="tandcpanel.Top=usernamecb.Top+usernamecb.PrefHeig";
prev.get("tandcpanel").setTop((int) (prev.get("usernamecb").getTop()+prev.get("usernamecb").getPrefHeight()+2.0*scale));
//BA.debugLineNum = 64;BA.debugLine="tandcpanel.PrefHeight=senddatabasebt.Top+senddata";
prev.get("tandcpanel").setPrefHeight((int) (prev.get("senddatabasebt").getTop()+prev.get("senddatabasebt").getPrefHeight()+2.0*scale-(prev.get("usernamecb").getTop()+prev.get("usernamecb").getPrefHeight()+2.0*scale)));
//BA.debugLineNum = 65;BA.debugLine="label27.Left=0";
prev.get("label27").setLeft((int) (0));
//BA.debugLineNum = 66;BA.debugLine="label27.PrefWidth=tandcpanel.PrefWidth+1*scale-0";
prev.get("label27").setPrefWidth((int) (prev.get("tandcpanel").getPrefWidth()+1.0*scale-0.0));
//BA.debugLineNum = 67;BA.debugLine="tandcdeclinebt.Left=tandcpanel.PrefWidth/2-50*sca";
prev.get("tandcdeclinebt").setLeft((int) (prev.get("tandcpanel").getPrefWidth()/2.0-50.0*scale-prev.get("tandcdeclinebt").getPrefWidth()));
//BA.debugLineNum = 68;BA.debugLine="tandcsavebt.Left=tandcpanel.PrefWidth/2+50*scale";
prev.get("tandcsavebt").setLeft((int) (prev.get("tandcpanel").getPrefWidth()/2.0+50.0*scale));
//BA.debugLineNum = 69;BA.debugLine="tandcdeclinebt.Top=tandcpanel.PrefHeight-20*scale";
prev.get("tandcdeclinebt").setTop((int) (prev.get("tandcpanel").getPrefHeight()-20.0*scale-prev.get("tandcdeclinebt").getPrefHeight()));
//BA.debugLineNum = 70;BA.debugLine="tandcsavebt.Top=tandcdeclinebt.Top";
prev.get("tandcsavebt").setTop((int) (prev.get("tandcdeclinebt").getTop()));
//BA.debugLineNum = 71;BA.debugLine="tandcwv.Left=10*scale";
prev.get("tandcwv").setLeft((int) (10.0*scale));
//BA.debugLineNum = 72;BA.debugLine="tandcwv.PrefWidth=tandcpanel.PrefWidth-10*scale-1";
prev.get("tandcwv").setPrefWidth((int) (prev.get("tandcpanel").getPrefWidth()-10.0*scale-10.0*scale));
//BA.debugLineNum = 73;BA.debugLine="tandcwv.Top=label27.Top+label27.PrefHeight+10*sca";
prev.get("tandcwv").setTop((int) (prev.get("label27").getTop()+prev.get("label27").getPrefHeight()+10.0*scale));
//BA.debugLineNum = 74;BA.debugLine="tandcwv.PrefHeight=tandcpanel.PrefHeight-100*scal";
prev.get("tandcwv").setPrefHeight((int) (prev.get("tandcpanel").getPrefHeight()-100.0*scale-(prev.get("label27").getTop()+prev.get("label27").getPrefHeight()+10.0*scale)));
//BA.debugLineNum = 75;BA.debugLine="tandcband.Top=tandcwv.Top+tandcwv.PrefHeight";
prev.get("tandcband").setTop((int) (prev.get("tandcwv").getTop()+prev.get("tandcwv").getPrefHeight()));
//BA.debugLineNum = 76;BA.debugLine="tandcband.Left=tandcwv.Left";
prev.get("tandcband").setLeft((int) (prev.get("tandcwv").getLeft()));
//BA.debugLineNum = 77;BA.debugLine="tandcband.PrefWidth=tandcwv.Left+tandcwv.PrefWidt";
prev.get("tandcband").setPrefWidth((int) (prev.get("tandcwv").getLeft()+prev.get("tandcwv").getPrefWidth()-prev.get("tandcwv").getLeft()));
//BA.debugLineNum = 78;BA.debugLine="tandcck.Left=tandcwv.Left+tandcwv.PrefWidth-20*s";
prev.get("tandcck").setLeft((int) (prev.get("tandcwv").getLeft()+prev.get("tandcwv").getPrefWidth()-20.0*scale-prev.get("tandcck").getPrefWidth()));
//BA.debugLineNum = 79;BA.debugLine="tandclb.Left=10*scale";
prev.get("tandclb").setLeft((int) (10.0*scale));
//BA.debugLineNum = 80;BA.debugLine="tandclb.PrefWidth=tandcck.Left-10*scale-10*scale";
prev.get("tandclb").setPrefWidth((int) (prev.get("tandcck").getLeft()-10.0*scale-10.0*scale));
//BA.debugLineNum = 82;BA.debugLine="tandcclosebt.Left=tandcpanel.PrefWidth/2-tandccl";
prev.get("tandcclosebt").setLeft((int) (prev.get("tandcpanel").getPrefWidth()/2.0-prev.get("tandcclosebt").getPrefWidth()/2.0));
//BA.debugLineNum = 83;BA.debugLine="tandcclosebt.Top=tandcdeclinebt.Top";
prev.get("tandcclosebt").setTop((int) (prev.get("tandcdeclinebt").getTop()));
//BA.debugLineNum = 86;BA.debugLine="resetappbt.Top=MaxHeight-50*scale-resetappbt.Pref";
prev.get("resetappbt").setTop((int) (height-50.0*scale-prev.get("resetappbt").getPrefHeight()));
//BA.debugLineNum = 87;BA.debugLine="If resetappbt.Top-10*scale<appsettingspanel.Top+a";
if (prev.get("resetappbt").getTop()-10.0*scale<prev.get("appsettingspanel").getTop()+prev.get("appsettingspanel").getPrefHeight()) { 
//BA.debugLineNum = 88;BA.debugLine="resetappbt.Top=appsettingspanel.Top+appsettingsp";
prev.get("resetappbt").setTop((int) (prev.get("appsettingspanel").getTop()+prev.get("appsettingspanel").getPrefHeight()+10.0*scale));
 };
//BA.debugLineNum = 89;BA.debugLine="senddatabasebt.Top=resetappbt.Top";
prev.get("senddatabasebt").setTop((int) (prev.get("resetappbt").getTop()));
//BA.debugLineNum = 90;BA.debugLine="viewtandcsbt.Top=resetappbt.Top";
prev.get("viewtandcsbt").setTop((int) (prev.get("resetappbt").getTop()));
//BA.debugLineNum = 92;BA.debugLine="If defaultsettingspanel.Top+defaultsettingspanel.";
if (prev.get("defaultsettingspanel").getTop()+prev.get("defaultsettingspanel").getPrefHeight()-2.0*scale<height-prev.get("versionlb").getPrefHeight()) { 
//BA.debugLineNum = 93;BA.debugLine="versionlb.Top=MaxHeight-versionlb.PrefHeight";
prev.get("versionlb").setTop((int) (height-prev.get("versionlb").getPrefHeight()));
 }else {
//BA.debugLineNum = 95;BA.debugLine="versionlb.Top=defaultsettingspanel.Top+defaultset";
prev.get("versionlb").setTop((int) (prev.get("defaultsettingspanel").getTop()+prev.get("defaultsettingspanel").getPrefHeight()-2.0*scale));
 };
}
}
