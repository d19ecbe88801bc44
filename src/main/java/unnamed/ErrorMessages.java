/*
 * Picks a readable message for a throwable: its own message, otherwise its direct cause's message,
 * otherwise a fixed default. Only one level of cause is checked. The default is decoded once at
 * class load through prepareKey and decrypt.
 */
package unnamed;

public class ErrorMessages
{
private static final String defaultMessage=decrypt(56,prepareKey(""));

public static String messageOf(Throwable e)
{
String message=e.getMessage();
if(message!=null){
return message;
}

Throwable cause=e.getCause();
if(cause!=null){
message=cause.getMessage();
if(message!=null){
return message;
}
}

return defaultMessage;
}

private static char[] prepareKey(String s){
char[] charr = s.toCharArray();
if(charr.length==1){
charr[0] ^= 119;
}
return charr;
} 

private static String decrypt(int k,char[] s2ch)
{
char[] s2c = s2ch;
for(int ci=0,cs=s2c.length;ci<cs;ci++){
int sv=0;
switch(ci%7){
case 0: sv=20; break;
case 1: sv=33; break;
case 2: sv=71; break;
case 3: sv=54; break;
case 4: sv=124; break;
case 5: sv=104; break;
default: sv=119; break;
}
s2c[ci]=(char)(((int)s2c[ci])^(k^sv));
}
return new String(s2c).intern();
}
}
