/*
 * Shows a dialog with four text fields prefilled from a GridSettings: spacing X and Y, then offset
 * X and Y. On the confirming command, readBoundedInt parses and range-checks each field in that
 * order. The first bad value shows a warning and leaves the dialog open. Once all four pass, the
 * dialog is disposed and the listener gets a new GridSettings. Labels and warning texts come from
 * the strings table filled in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public class MarginDialog
{
/**
 * Seventeen texts for labels, buttons and warnings, each starting as "" until filled.
 */
private static final String[] strings;
static{
String string1;

String[] strings0=new String[17];
java.util.Arrays.fill(strings0,"");
int strings0_index=0;
string1="";
int length=string1.length();
char chunkLength=(char)18;
int position=-1;

label80:
while(length>0){position++;
String chunk=string1.substring(position,position+chunkLength);
int phase=-1;
int key=37;

while(true){int currentKey=key;
String str=decrypt(currentKey,prepareKey(chunk));
switch(phase){
case 0:
strings0[strings0_index++]=str;
position=position+chunkLength;
if(position<length){chunkLength=string1.charAt(position);
break;
}
else{
break label80;
}

default:
strings0[strings0_index++]=str;
position=position+chunkLength;
if(position<length){chunkLength=string1.charAt(position);
continue label80;
}
string1="";
length=string1.length();
chunkLength=(char)36;
position=-1;
break;
}
key=122;
position++;
chunk=string1.substring(position,position+chunkLength);
phase=0;
}
}
strings=strings0;
}

/**
 * max bounds the spacing to 2..max and the offsets to -(max-1)..max-1. With max 10, spacing may be
 * 2 to 10 and offsets -9 to 9.
 */
public static void showMarginDialog(Component parent,GridSettings grid,String title,int max,MarginListener c)
{
JDialog d=SolsaVoDialog.createDialog(parent,false);
d.setTitle(title);
d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

FormPanel panel=new FormPanel();
d.getContentPane().add(panel);

JTextField gapX;
JTextField gapY;
JTextField offX;
JTextField offY;
String string1=strings[3];
panel.addLabel(string1,16896);
gapX=new LabeledTextField(8,string1);
gapX.setText(String.valueOf(grid.getSpacingX()));
panel.add(gapX,523);

String string2=strings[2];
panel.addLabel(string2,16384);
gapY=new LabeledTextField(string2);
gapY.setText(String.valueOf(grid.getSpacingY()));
panel.add(gapY,11);

String string3=strings[16];
panel.addLabel(string3,16384);
offX=new LabeledTextField(string3);
offX.setText(String.valueOf(grid.getOffsetX()));
panel.add(offX,11);

String string4=strings[10];
panel.addLabel(string4,16384);
offY=new LabeledTextField(string4);
offY.setText(String.valueOf(grid.getOffsetY()));
panel.add(offY,11);

String string5=strings[12];
ActionListener ac=e->{
String ac_str=e.getActionCommand();
if(ac_str.equals(strings[5])){
int gx;
// readBoundedInt returns min-1 on failure, so gx<2 is exactly the failure signal. The later fields
// are then not read, so only one warning shows at a time.
gx=readBoundedInt(d,gapX,2,max,strings[0]);
if(gx<2){
return;
}
int gy;
gy=readBoundedInt(d,gapY,2,max,strings[4]);
if(gy<2){
return;
}
int maxOffset=max-1;
int ox;
ox=readBoundedInt(d,offX,-maxOffset,maxOffset,strings[13]);
if(ox<-maxOffset){
return;
}
int oy;
oy=readBoundedInt(d,offY,-maxOffset,maxOffset,strings[1]);
if(oy<-maxOffset){
return;
}
d.dispose();
// Arguments are ordered offset X, spacing X, offset Y, spacing Y.
c.accept(new GridSettings(ox,gx,oy,gy));
}
else{
// Any action command other than the confirming one closes the dialog without calling the listener.
d.dispose();
}
};

panel.addButtons(string5,null,515,ac);
panel.finishLayout();
d.pack();
d.setLocationRelativeTo(parent);
d.setVisible(true);
}

/**
 * Parses the field as an integer within the given bounds; shows a warning and
 * returns min-1 if it is not
 */
private static int readBoundedInt(Component parent,JTextField f,int min,int max,String valueName)
{
String s=f.getText();
try{
// Text that is blank, non-numeric or outside the int range throws NumberFormatException and lands
// in the catch below.
int v=Integer.parseInt(s);
if(v<min){
OptionDialog.showWarning(parent,strings[6]+v+strings[15]+min+strings[11]);
// min-1 always lies below the accepted range, so callers detect failure by comparing with min; for
// example, min -9 gives -10.
return min-1;
}

if(v>max){
OptionDialog.showWarning(parent,strings[7]+v+strings[9]+max+strings[8]);
return min-1;
}

return v;
}
catch(NumberFormatException e){
OptionDialog.showWarning(parent,strings[7]+s+strings[14]);
return min-1;
}
}

/**
 * Returns the chars of s, flipping a single char with 11 when s has length one.
 */
private static char[] prepareKey(String s){
char[] charr = s.toCharArray();
if(charr.length==1){
charr[0] ^= 11;
}
return charr;
} 

/**
 * XORs each char in place with k^sv, where sv cycles through seven values by index modulo 7, and
 * returns the interned result.
 */
private static String decrypt(int k,char[] s2ch)
{
char[] s2c = s2ch;
for(int ci=0,cs=s2c.length;ci<cs;ci++){
int sv=0;
switch(ci%7){
case 0: sv=46; break;
case 1: sv=53; break;
case 2: sv=66; break;
case 3: sv=59; break;
case 4: sv=26; break;
case 5: sv=50; break;
default: sv=11; break;
}
s2c[ci]=(char)(((int)s2c[ci])^(k^sv));
}
return new String(s2c).intern();
}
}
