/*
 * Shows a dialog that asks the user for a character set and returns the choice, or null when it is
 * closed without the confirming command. The user either ticks a checkbox for ISO-8859-1 or picks
 * an entry from a combo box filled by CharsetUtil. The strings table supplies the dialog's title,
 * labels and button commands. It is built once at class load by passing chunks through prepareKey
 * and decrypt.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import solsavo.tool.SolsaVoDialog;

public class CharsetChooser
{
/**
 * Nine texts, read by index in chooseCharset; every slot starts as "" so any slot left unfilled
 * reads as a blank text.
 */
private static final String[] strings;
static{
String string1;

String[] strings0=new String[9];
java.util.Arrays.fill(strings0,"");
int strings0_index=0;
string1="";
int length=string1.length();
char chunkLength=(char)22;
int position=-1;

// Walks the packed string chunk by chunk. The char just after each chunk gives the length of the
// next one, and the walk stops once the position passes the end.
label80:
while(length>0){position++;
String chunk=string1.substring(position,position+chunkLength);
int phase=-1;
int key=66;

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
// When the first packed string runs out, the walk switches to a second one with a starting chunk
// length of 25. That string is decoded in the inner loop with key 48 instead of 66.
string1="";
length=string1.length();
chunkLength=(char)25;
position=-1;
break;
}
key=48;
position++;
chunk=string1.substring(position,position+chunkLength);
phase=0;
}
}
strings=strings0;
}

public static java.nio.charset.Charset chooseCharset(String message,Component parent)
{
SolsaVoDialog d=SolsaVoDialog.createDialog(parent,true);
d.setDoublePack(true);
d.setTitle(strings[8]);

FormPanel panel=new FormPanel();
d.setContentPane(panel);

TitleLabel desc=new TitleLabel(message+strings[0]);
panel.add(desc,103);

JCheckBox isoLatin=panel.addCheckBox(strings[7],24,false);

panel.addLabel(strings[1],16);
JComboBox<CharsetOption> charsetBox=new FixedSizeComboBox<>(strings[6]);
panel.add(charsetBox,32921);
for(CharsetOption charset: CharsetUtil.getCharsetOptions()){
charsetBox.addItem(charset);
}

// Ticking the checkbox greys out the combo box, since the checkbox choice overrides it.
isoLatin.addActionListener(_e->charsetBox.setEnabled(!isoLatin.isSelected()));

// A one-element array lets the listener lambda store the result. It stays null unless the
// confirming command runs.
java.nio.charset.Charset[] c=new java.nio.charset.Charset[1];
ActionListener ac=e->{
String ac_str=e.getActionCommand();
if(ac_str.equals(strings[5])){
// The ISO-8859-1 checkbox wins over whatever the combo box shows.
if(isoLatin.isSelected()){
c[0]=StandardCharsets.ISO_8859_1;
}
else{
CharsetOption option=SwingHelper.getSelectedValue(charsetBox);
c[0]=option.resolveCharset(null);
}
d.setVisible(false);
}
else if(ac_str.equals(strings[2])){
d.setVisible(false);
}
};

panel.addButtons(strings[4],strings[3],515,ac);
d.pack();
d.setLocationRelativeTo(parent);
d.setVisible(true);
return c[0];
}

/**
 * Returns the chars of s, flipping a single char with 15 when s has length one; longer input is
 * returned unchanged.
 */
private static char[] prepareKey(String s){
char[] charr = s.toCharArray();
if(charr.length==1){
charr[0] ^= 15;
}
return charr;
} 

/**
 * XORs each char in place with k^sv, where sv cycles through seven values by index modulo 7. For
 * example, index 8 uses sv 68, so with key 66 the mask is 66^68=6. The result is interned.
 */
private static String decrypt(int k,char[] s2ch)
{
char[] s2c = s2ch;
for(int ci=0,cs=s2c.length;ci<cs;ci++){
int sv=0;
switch(ci%7){
case 0: sv=37; break;
case 1: sv=68; break;
case 2: sv=24; break;
case 3: sv=101; break;
case 4: sv=61; break;
case 5: sv=37; break;
default: sv=15; break;
}
s2c[ci]=(char)(((int)s2c[ci])^(k^sv));
}
return new String(s2c).intern();
}
}
