/*
 * Tokenizes Java source text held in a char array through one scanning core: nextChar keeps a
 * two-character window (ch1 current, ch2 lookahead) and translates backslash-u escapes as it
 * reads, and nextToken classifies the text at that window. scan() runs the core in raw mode to
 * write style codes and fold marks into a per-character feature array. report() followed by
 * repeated nextToken() calls instead yields parser token codes and keeps the first error message
 * until finish() or the next report(). Identifiers become keywords through a 128-slot hash table
 * built in the static initializer; options 66 and 67 add one keyword each, and option 68 enables
 * '->' and '::'. The Diagnostic mode changes which constructs are errors, whether comments come
 * back as tokens, what is recorded with TraceRecorder, and, in INFO/INFO2, which brace-nested
 * tokens are skipped.
 */
package unnamed;

import java.util.EnumSet;

public class JavaLexer implements ParseHandler, StyleSet
{
	private final static int FLAG_ONE = 1;
	private final static int FLAG_TWO = 2;

	/**
	 * Classification of the characters 0..255 that may form single-character tokens.
	 */
	private static CharKind[] charPredicates;

	/**
	 * Perfect-hash lookup table mapping identifier tokens (2..12 chars) to their
	 * keyword token codes. Indexed by a hash computed from the first two
	 * characters and the overall length. Null entries mean "not a keyword".
	 */
	private static KeywordEntry[] keywordTable1;

	/**
	 * Token types whose text is hashed into the value returned by packPosition().
	 */
	private static boolean [] codeFingerprints;
	/**
	 * Keyword enabled by option 66, looked up in hash bucket 53.
	 */
	private static KeywordEntry specialKeyword1;
	/**
	 * Keyword enabled by option 67, looked up in hash bucket 15.
	 */
	private static KeywordEntry specialKeyword2;

	private static final int MODE_RETURN2 = 2;
	private static final int MODE_RETURN3 = 12;
	private static final int MODE_NONE = -1;

	/**
	 * Consulted only in EVAL mode: validCharEscapes checks the character after a backslash in char
	 * and ordinary string literals, validStringEscapes does the same inside text blocks; codes of
	 * 256 and above are never checked.
	 */
	private static boolean [] validCharEscapes;
	private static boolean [] validStringEscapes;

	private int state;	//0 normally, 2 after an error was reported
	/**
	 * Grown by doubling in nextToken when an identifier does not fit; holds UTF-16 units, so a
	 * surrogate pair takes two slots.
	 */
	private char [] token=new char[100];	//text of the last identifier token
	/**
	 * Number of valid chars in token, set after each identifier is scanned and reset to 0 by
	 * report.
	 */
	private int tokenLength;	//
	private boolean raw;	//true while scanning for styles, false while tokenizing
	private char [] source;	//source code to scan
	private int end;	//end of the range to scan
	private boolean inBlockComment;	//indicates that a block comment has been opened
	private boolean inTextBlock;	//indicates that a text block has been opened

	private String errorUrl;	//name of the source, used in error messages
	private String error;	//generated during tokenizing and cleared by finish()

	private int sourcePtr;	//next position to read
	private int ch1;	//current character, -1 at the end of the input
	private int ch2;	//lookahead character, -1 at the end of the input
	private int currentPos;	//position of ch2
	private int lineNumber;	//number of line breaks read
	private int prevPos;	//position of ch1
	private int lastBackslashRunLength;	//number of continuous backslash ending at currentPos
	/**
	 * Set by report (scan forces CSD). EVAL is the strictest about escapes and literals, COMP and
	 * raw mode return comments as tokens, CPG records lines, comments and tokens with
	 * TraceRecorder, INFO and INFO2 drop deeply nested tokens, and CSD enables the
	 * keyword-plus-"if" merge.
	 */
	private Diagnostic mode;	//
	private int tokenDepth;	//number of braces open, counted in the modes INFO and INFO2
	/**
	 * flagA gates specialKeyword1 (option 66), flagB gates specialKeyword2 (option 67), flagC
	 * gates '->' and '::' (option 68).
	 */
	private boolean flagA;	//
	private boolean flagB;	//
	private boolean flagC;	//
	private boolean singleLine;	//true to format error messages as a single line
	private boolean preferAlt;	//true to use the alternative error messages
	private static final String [] strings;	//decoded string table

	static
	{
		// Every slot starts as a non-null String, so a slot the loop below does not reach can
		// still be indexed safely.
		String[] temp=new String[70];
		java.util.Arrays.fill(temp,"");
		int index=0;
		String src="";
		int srcSize="".length();
		char offset='\u0015';
		int cp= -1;
		// Walks length-prefixed segments: cp sits on a length char, the segment after it is passed
		// through toCharArrayKeyed and decrypt, and the result goes into the next slot of temp. In
		// the default branch the first source uses key 126; once it is exhausted the inner loop
		// switches src, key (48) and sw so the remaining segments go through case 0 until that
		// source runs out.
		srcProcess:while(srcSize>0)
		{
			int key=126;
			cp++;
			String current=src.substring(cp,cp+offset);
			int sw= -1;
			for(;;)
			{
				String decrypted=decrypt(key, toCharArrayKeyed(current));
				switch(sw)
				{
				case 0:
					temp[index++]=decrypted;
					if((cp+=offset)>=srcSize)
						break srcProcess;
					offset=src.charAt(cp);
					break;
				default:
					temp[index++]=decrypted;
					if((cp+=offset)<srcSize)
					{
						offset=src.charAt(cp);
						continue srcProcess;
					}
					src="";
					srcSize="".length();
					offset='\b';
					cp= -1;
					break;
				}
				key=48;
				cp++;
				current=src.substring(cp,cp+offset);
				sw=0;
			}
		}
		strings=temp;
		// One entry per char code 0..255. nextToken turns a char whose entry is not NONE into a
		// one-char token whose code is the char itself, and in raw mode an OPERATOR entry becomes
		// 344 instead.
		charPredicates=new CharKind[]{
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.DELIMITER,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.DELIMITER,CharKind.DELIMITER,CharKind.NONE,CharKind.NONE,CharKind.DELIMITER,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.OPERATOR,CharKind.DELIMITER,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.OPERATOR,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.DELIMITER,CharKind.NONE,CharKind.DELIMITER,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.DELIMITER,CharKind.NONE,CharKind.DELIMITER,CharKind.OPERATOR,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,
			CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE,CharKind.NONE
		};
		// The slot index is the hash nextToken computes, (token[0]*31 + length*7 + (token[1]<<2))
		// & 0x7f, so a lookup costs one matches() call. For "ab": 97*31 + 2*7 + (98<<2) = 3413,
		// and 3413 & 127 = 85, a null slot, so "ab" stays an identifier. Slot 15 is null and slot
		// 53 holds another keyword; the option-gated keywords for those buckets are tried only
		// after the table misses.
		keywordTable1=new KeywordEntry[128];
		keywordTable1[0]=new KeywordEntry(strings[51],287);
		keywordTable1[1]=new KeywordEntry(strings[5],310);
		keywordTable1[2]=new KeywordEntry(strings[45],271);
		keywordTable1[3]=null;
		keywordTable1[4]=new KeywordEntry(strings[32],284);
		keywordTable1[5]=null;
		keywordTable1[6]=null;
		keywordTable1[7]=new KeywordEntry(strings[57],272);
		keywordTable1[8]=null;
		keywordTable1[9]=new KeywordEntry(strings[62],290);
		keywordTable1[10]=null;
		keywordTable1[11]=null;
		keywordTable1[12]=new KeywordEntry(strings[34],293);
		keywordTable1[13]=null;
		keywordTable1[14]=new KeywordEntry(strings[66],292);
		keywordTable1[15]=null;
		keywordTable1[16]=null;
		keywordTable1[17]=null;
		keywordTable1[18]=null;
		keywordTable1[19]=new KeywordEntry(strings[48],303);
		keywordTable1[20]=null;
		keywordTable1[21]=new KeywordEntry(strings[42],282);
		keywordTable1[22]=null;
		keywordTable1[23]=new KeywordEntry(strings[23],291);
		keywordTable1[24]=null;
		keywordTable1[25]=null;
		keywordTable1[26]=null;
		keywordTable1[27]=null;
		keywordTable1[28]=null;
		keywordTable1[29]=new KeywordEntry(strings[9],263);
		keywordTable1[30]=null;
		keywordTable1[31]=null;
		keywordTable1[32]=null;
		keywordTable1[33]=new KeywordEntry(strings[40],275);
		keywordTable1[34]=new KeywordEntry(strings[1],305);
		keywordTable1[35]=null;
		keywordTable1[36]=new KeywordEntry(strings[35],264);
		keywordTable1[37]=new KeywordEntry(strings[41],299);
		keywordTable1[38]=null;
		keywordTable1[39]=null;
		keywordTable1[40]=null;
		keywordTable1[41]=null;
		keywordTable1[42]=null;
		keywordTable1[43]=new KeywordEntry(strings[53],278);
		keywordTable1[44]=new KeywordEntry(strings[17],307);
		keywordTable1[45]=new KeywordEntry(strings[30],277);
		keywordTable1[46]=new KeywordEntry(strings[33],285);
		keywordTable1[47]=new KeywordEntry(strings[19],276);
		keywordTable1[48]=new KeywordEntry(strings[3],294);
		keywordTable1[49]=new KeywordEntry(strings[26],281);
		keywordTable1[50]=null;
		keywordTable1[51]=null;
		keywordTable1[52]=null;
		keywordTable1[53]=new KeywordEntry(strings[63],283);
		keywordTable1[54]=null;
		keywordTable1[55]=null;
		keywordTable1[56]=null;
		keywordTable1[57]=new KeywordEntry(strings[20],265);
		keywordTable1[58]=null;
		keywordTable1[59]=null;
		keywordTable1[60]=null;
		keywordTable1[61]=null;
		keywordTable1[62]=new KeywordEntry(strings[68],306);
		keywordTable1[63]=null;
		keywordTable1[64]=null;
		keywordTable1[65]=null;
		keywordTable1[66]=new KeywordEntry(strings[24],313);
		keywordTable1[67]=null;
		keywordTable1[68]=null;
		keywordTable1[69]=new KeywordEntry(strings[49],289);
		keywordTable1[70]=null;
		keywordTable1[71]=null;
		keywordTable1[72]=new KeywordEntry(strings[64],300);
		keywordTable1[73]=new KeywordEntry(strings[7],261);
		keywordTable1[74]=null;
		keywordTable1[75]=new KeywordEntry(strings[67],260);
		keywordTable1[76]=new KeywordEntry(strings[52],274);
		keywordTable1[77]=null;
		keywordTable1[78]=null;
		keywordTable1[79]=new KeywordEntry(strings[8],301);
		keywordTable1[80]=new KeywordEntry(strings[4],266);
		keywordTable1[81]=new KeywordEntry(strings[27],279);
		keywordTable1[82]=null;
		keywordTable1[83]=null;
		keywordTable1[84]=null;
		keywordTable1[85]=null;
		keywordTable1[86]=new KeywordEntry(strings[12],302);
		keywordTable1[87]=null;
		keywordTable1[88]=null;
		keywordTable1[89]=null;
		keywordTable1[90]=null;
		keywordTable1[91]=null;
		keywordTable1[92]=new KeywordEntry(strings[65],267);
		keywordTable1[93]=new KeywordEntry(strings[21],280);
		keywordTable1[94]=new KeywordEntry(strings[25],262);
		keywordTable1[95]=null;
		keywordTable1[96]=null;
		keywordTable1[97]=new KeywordEntry(strings[46],269);
		keywordTable1[98]=null;
		keywordTable1[99]=null;
		keywordTable1[100]=new KeywordEntry(strings[54],297);
		keywordTable1[101]=null;
		keywordTable1[102]=new KeywordEntry(strings[56],270);
		keywordTable1[103]=new KeywordEntry(strings[58],295);
		keywordTable1[104]=null;
		keywordTable1[105]=new KeywordEntry(strings[43],304);
		keywordTable1[106]=null;
		keywordTable1[107]=null;
		keywordTable1[108]=new KeywordEntry(strings[36],286);
		keywordTable1[109]=null;
		keywordTable1[110]=null;
		keywordTable1[111]=null;
		keywordTable1[112]=new KeywordEntry(strings[37],310);
		keywordTable1[113]=new KeywordEntry(strings[2],268);
		keywordTable1[114]=null;
		keywordTable1[115]=new KeywordEntry(strings[50],298);
		keywordTable1[116]=null;
		keywordTable1[117]=new KeywordEntry(strings[16],296);
		keywordTable1[118]=null;
		keywordTable1[119]=null;
		keywordTable1[120]=null;
		keywordTable1[121]=null;
		keywordTable1[122]=null;
		keywordTable1[123]=new KeywordEntry(strings[13],288);
		keywordTable1[124]=null;
		keywordTable1[125]=null;
		keywordTable1[126]=null;
		keywordTable1[127]=new KeywordEntry(strings[14],258);
		// Size 345 covers every code nextToken returns (0..344). The five flagged types
		// (identifiers, numbers, char literals, strings, comments) get a fingerprint of their text
		// mixed in by packPosition.
		codeFingerprints=new boolean[345];
		codeFingerprints[308]=true;
		codeFingerprints[312]=true;
		codeFingerprints[343]=true;
		codeFingerprints[309]=true;
		codeFingerprints[311]=true;
		// Kept outside keywordTable1 because they count as keywords only when flagA or flagB is
		// set.
		specialKeyword1=new KeywordEntry(strings[38],259);
		specialKeyword2=new KeywordEntry(strings[60],273);
		// Letters and octal digits allowed after a backslash; the string table below copies these
		// and adds both line terminators, which may follow a backslash inside a text block.
		validCharEscapes=new boolean[256];
		validStringEscapes=new boolean[256];
		validCharEscapes['b']=true;
		validCharEscapes['t']=true;
		validCharEscapes['n']=true;
		validCharEscapes['f']=true;
		validCharEscapes['r']=true;
		validCharEscapes['\"']=true;
		validCharEscapes['\'']=true;
		validCharEscapes['\\']=true;
		validCharEscapes['s']=true;
		validCharEscapes['0']=true;
		validCharEscapes['1']=true;
		validCharEscapes['2']=true;
		validCharEscapes['3']=true;
		validCharEscapes['4']=true;
		validCharEscapes['5']=true;
		validCharEscapes['6']=true;
		validCharEscapes['7']=true;
		System.arraycopy(validCharEscapes, 0, validStringEscapes, 0, validCharEscapes.length);
		validStringEscapes['\n']=true;
		validStringEscapes['\r']=true;
	}

	/**
	 * Replace the unicode escapes in chars[js..je].
	 * @param chars the text
	 * @param js first position
	 * @param je last position
	 * @return the unescaped text
	 */
	public static String unescape(char [] chars,int js,int je)
	{
		// Decoding never lengthens the text, so je-js+1 chars are enough; only the first cti of
		// them are used.
		char []array=new char[je-js+1];
		int lastStartPos=0;
		int cti=0;
		for(int i=js;i<=je;i++)
		{
			if(chars[i]!='\\')
			{
				lastStartPos=0;
				array[cti++]=chars[i];
				continue;
			}
			else
			{
				lastStartPos++;
				// Even-numbered backslashes, and backslashes not followed by 'u' within the range,
				// are copied as they are.
				if((lastStartPos&1)==0||!(i+1<=je&&chars[i+1]=='u'))
				{
					array[cti++]='\\';
					continue;
				}
				i++;
			}
			// Any number of 'u's may follow the backslash.
			while(i<=je&&chars[i]=='u')
				i++;
			char value=0;
			parseHexValue: for(int j=0;j<4&&i<=je;j++)
			{
				final byte temp=TextUtil.hexValue(chars[i++]);
				if(temp<0)
					break parseHexValue;
				else
				{
					value=(char)(value<<4);
					value+=temp;
				}
			}
			// Steps back one so that the outer loop's i++ lands on the char after the last one
			// read.
			i--;
			lastStartPos=0;
			array[cti++]=value;
		}
		return new String(array,0,cti);
	}

	/**
	 * Return the dotted name that follows the first token of type 289.
	 * @param chars source code
	 * @param numChars the end position in the code
	 * @return the name, or null if there is none or an error occurred
	 */
	public static String qualifiedName(char [] chars,int numChars)
	{
		// Uses its own lexer in CSD mode with no options, so no option-gated tokens appear.
		JavaLexer proc=new JavaLexer();
		proc.report(null,chars,numChars,"",Diagnostic.CSD);
		Cursor2 offsets=new Cursor2();
		int type1;
		// Skips tokens until type 289, an error token (341) or the end (0).
		do
		{
			type1=proc.nextToken(offsets);
		}
		while(type1!=0&&type1!=289&&type1!=341);
		if(type1!=289)
		{
			proc.finish();
			return null;
		}
		StringBuilder builder=new StringBuilder();
		int type2;
		// Alternates identifier (308) and '.' tokens. For "a.b.c;" it appends a, '.', b, '.', c,
		// then stops at ';' because it is not '.'. A non-identifier after a dot ends the loop with
		// the dot already appended.
		while((type2=proc.nextToken(offsets))==308)
		{
			// offsets.end is inclusive, hence the +1.
			builder.append(new String(chars,offsets.start,offsets.end-offsets.start+1));
			type2=proc.nextToken(offsets);
			if(type2!='.')
				break;
			builder.append('.');
		}
		proc.finish();
		// An error token right after the name discards it.
		if(type2==341)
			return null;
		return builder.toString();
	}

	/**
	 * Perform the lexical analysis.
	 * @return 0~normal,1~inside a comment,2~inside a text block
	 */
	@Override
	public int scan(OptionSource sink,char [] input,char[] feature,int start,int end, int state, int highlightMode, ErrorSink events)
	{
		// Unlike report, this does not reset error, state, lineNumber or tokenDepth; it only
		// switches to raw styling mode.
		this.mode=Diagnostic.CSD;
		this.raw=true;
		this.flagA=sink.isSet(66);
		this.flagB=sink.isSet(67);
		this.flagC=sink.isSet(68);
		// A state of 1 or 2 returned by the previous call resumes a comment or text block that
		// reached the end of the last range.
		this.inBlockComment=state==1;
		this.inTextBlock=state==2;
		// Remembers that the first token continues an open construct, so that token gets no start
		// mark (bit 6).
		boolean backup1=this.inBlockComment,backup2=this.inTextBlock;
		this.source=input;
		this.end=end;
		lastBackslashRunLength=0;
		sourcePtr=start;
		// Positions with bit 9 set are skipped before the window is primed.
		while(sourcePtr<this.end&&(feature[sourcePtr]&(1<<9))!=0)
			sourcePtr++;
		nextChar();
		// First position whose style bits (0x3F) changed, or -1; passed to events.onError at the
		// end.
		int htErr= -1;
		int scanPtr=currentPos;//index used to scan the text
		Cursor2 offsets=new Cursor2();
		int currentToken;
		while((currentToken=nextToken(offsets))!=0)
		{
			//processing the gap between tokens
			{
				// Gap chars (whitespace and chars that produce no token) get style 0. Clearing
				// with 0xff00 also drops the bit 6 and bit 7 marks, while the high byte, including
				// the protecting bits 8 and 9, is kept.
				for(;scanPtr<offsets.start;scanPtr++)
				{
					int fv=feature[scanPtr];
					// A position with bit 8 or bit 9 set keeps its style and marks.
					if((fv&(1<<9))==0&&(fv&(1<<8))==0)
					{
						feature[scanPtr]&=0xff00;
						if(htErr<0)
						{
							// remember the first position whose style changed
							if((feature[scanPtr]&0x3F)!=(fv&0x3F))
							{
								htErr=scanPtr;
							}
						}
					}
				}
			}
			//type style
			{
				// Maps raw token codes to style numbers: 342 keywords, 344 operators, 343
				// comments, 312 strings and char literals, 309 numbers, 308 identifiers and
				// backquoted names. Anything unlisted, such as delimiters, keeps style 0.
				int style=0;
				switch(currentToken)
				{
				case '(':
				case ')':
					style=14;
					break;
				case '[':
				case ']':
					style=15;
					break;
				case '{':
				case '}':
					style=13;
					break;
				case 308:
					style=6;
					break;
				case 309:
					style=4;
					break;
				case 312:
					style=1;
					break;
				case 342:
					style=2;
					break;
				case 343:
					style=3;
					break;
				case 344:
					style=5;
					break;
				default:
				}
				int offset=offsets.start;
				for(;offset<=offsets.end;offset++)
				{
					int fv=feature[offset];
					if((fv&(1<<9))==0&&(fv&(1<<8))==0)
					{
						feature[offset]&=0xff00;
						feature[offset]|=style;
						if(htErr<0)
						{
							if((feature[offset]&0x3F)!=(fv&0x3F))
							{
								htErr=offset;
							}
						}
					}
				}
				// The next gap starts right after this token.
				scanPtr=offset;
			}
			//mark the end of a token that does not leave a comment or text block open
			if(!inBlockComment&&!inTextBlock)
			{
				int foldPtr=offsets.end;
				feature[foldPtr]|=1<<7;
			}
			//mark the start of a token that does not continue a comment or text block
			if(!backup1&&!backup2)
			{
				int foldPtr=offsets.start;
				feature[foldPtr]|=1<<6;
			}
			// The continuation only applies to the first token of the range.
			backup1=backup2=false;
		}
		//type the gap
		{
			// Styles the tail after the last token up to end.
			for(;scanPtr<end;scanPtr++)
			{
				int fv=feature[scanPtr];
				if((fv&(1<<9))==0&&(fv&(1<<8))==0)
				{
					feature[scanPtr]&=0xff00;
					if(htErr<0)
					{
						// remember the first position whose style changed
						if((feature[scanPtr]&0x3F)!=(fv&0x3F))
						{
							htErr=scanPtr;
						}
					}
				}
			}
		}
		// Drops the reference to the caller's buffer; the lexer does not keep it between calls.
		this.source=null;
		if(events!=null)events.onError(htErr);
		// The caller passes this back as the state argument for the following range.
		return inBlockComment?1:inTextBlock?2:0;
	}

	/**
	 * Releases the source buffer and hands over the pending error, clearing it; state is left as
	 * it is.
	 */
	public String finish()
	{
		source=null;
		String ret=error;
		error=null;
		return ret;
	}

	@Override
	public int getState()
	{
		return state;
	}

	/**
	 * Return the pending error message.
	 * @return the pending error message,or null
	 */
	public String getError()
	{
		return error;
	}

	/**
	 * @return the text of the last identifier token
	 */
	public String getTokenText()
	{
		return new String(token,0,tokenLength);
	}

	/**
	 * Reads the code point at index, bounded by end, without moving the window.
	 */
	public int peek(int index)
	{
		return TextUtil.codePointAt(index,source,end);
	}

	/**
	 * Resets the per-run fields and primes the window: the single nextChar puts the first source
	 * char into ch2, and the first nextToken moves it into ch1. inBlockComment, inTextBlock and
	 * preferAlt are not touched here.
	 */
	@Override
	public void report(OptionSource options,char [] source1,int length1, String errorPath,Diagnostic mode)
	{
		error=null;
		state=0;
		this.errorUrl=errorPath;
		this.raw=false;
		this.end=length1;
		sourcePtr=0;
		lineNumber=0;
		lastBackslashRunLength=0;
		this.mode=mode;
		tokenDepth=0;
		// With null options all three flags are off.
		flagA=options!=null?options.isSet(66):false;
		flagB=options!=null?options.isSet(67):false;
		flagC=options!=null?options.isSet(68):false;
		source=source1;
		tokenLength=0;
		singleLine=false;
		nextChar();
	}

	/**
	 * Return the state indicating if a block comment has been opened.
	 * @return true or false
	 */
	public boolean isInBlockComment()
	{
		return inBlockComment;
	}

	/**
	 * Return the state indicating if a text block has been opened.
	 * @return true or false
	 */
	public boolean isInTextBlock()
	{
		return inTextBlock;
	}

	@Override
	public int nextToken(Cursor2 offsets)
	{
		// -1 means no token yet. Newlines, whitespace, chars of kind NONE and, outside raw and
		// COMP, comments leave it at -1, so the loop goes on and offsets describe only the token
		// finally returned.
		int tokenType= -1;
		int startPos=0,originalLine=0;
		while(tokenType== -1)
		{
			// currentPos is the position of ch2, the char the following nextChar moves into ch1,
			// so it is where this token starts.
			startPos=currentPos;
			originalLine=lineNumber;
			// Continues a text block opened in an earlier scan range; the rest of it, up to and
			// including the closing quotes, is one string token.
			if(raw&&inTextBlock)
			{
				if(ch2== -1)
				{
					tokenType=0;
				}
				else
				{
					tokenType=312;
					_scanTextBlockChars();
					// _scanTextBlockChars stops with ch2 on the third closing quote or at the end;
					// only in the first case is inTextBlock cleared. The final nextChar consumes
					// that quote.
					if(ch1!= -1)
					{
						if(ch2=='\"')
							inTextBlock=false;
						nextChar();
					}
				}
				break;
			}
			nextChar();
			if(ch1== -1)
			{
				tokenType=0;
				break;
			}
			if(raw&&inBlockComment)
			{
				tokenType=343;
				while(ch1!= -1)
				{
					if(ch1=='*'&&ch2=='/')
					{
						inBlockComment=false;
						nextChar();
						break;
					}
					nextChar();
				}
				break;
			}
			// A high surrogate is combined with the lookahead so supplementary letters can start
			// identifiers.
			int tmp=ch1;
			if(ch1>=Character.MIN_HIGH_SURROGATE&&ch1<=Character.MAX_HIGH_SURROGATE)
				tmp=Character.toCodePoint((char)ch1,(char)ch2);
			if(Character.isJavaIdentifierStart(tmp))
			{
				tokenType=308;
				int tp=0;
				token[tp++]=(char)ch1;
				if(ch1!=tmp)
				{
					nextChar();
					token[tp++]=(char)ch1;
				}
				while(ch2!= -1)
				{
					int rc=ch2;
					if(ch2>=Character.MIN_HIGH_SURROGATE&&ch2<=Character.MAX_HIGH_SURROGATE)
					{
						nextChar();
						rc=Character.toCodePoint((char)ch1,(char)ch2);
					}
					if(!Character.isJavaIdentifierPart(rc))
						break;
					// The tp+1 check keeps room for both halves of a surrogate pair before they
					// are stored.
					if(tp+1>=token.length)
					{
						char []rescued=new char[token.length*2];
						System.arraycopy(token,0,rescued,0,token.length);
						token=rescued;
					}
					if(ch2!=rc)
					{
						token[tp++]=(char)ch1;
					}
					token[tp++]=(char)ch2;
					nextChar();
				}
				tokenLength=tp;
				// Only identifiers of 2 to 12 chars are looked up; longer or shorter ones stay
				// 308.
				if(tp>=2&&tp<=12)
				{
					int hash=(token[0]*31+tp*7+(token[1]<<2))&0x7f;
					if(keywordTable1[hash]!=null&&keywordTable1[hash].matches(token,tp))
					{
						tokenType=keywordTable1[hash].getType();
					}
					if(tokenType==308)
					{
						if(hash==15&&flagB&&specialKeyword2.matches(token,tp))
							tokenType=specialKeyword2.getType();
						else if(hash==53&&flagA&&specialKeyword1.matches(token,tp))
							tokenType=specialKeyword1.getType();
					}
					// Raw mode styles every keyword alike, so all of them become 342.
					if(raw&&tokenType!=308)
						tokenType=342;
					// In CSD mode, keyword 272 followed by spaces or tabs, then "if", then a char
					// that cannot continue an identifier, becomes the single token 340 spanning
					// all of it. Otherwise the saved read position is restored. ch1 need not be
					// restored because the following nextChar overwrites it from ch2.
					if(tokenType==272&&mode==Diagnostic.CSD)
					{
						//look ahead for a following "if"; the position is restored when there is none
						int p1=sourcePtr,p2=currentPos,p3=prevPos,p4=ch2;
						while(ch2==' '||ch2=='\t')
							nextChar();
						if(ch2=='i')
						{
							nextChar();
							if(ch2=='f')
							{
								nextChar();
								// Also fails for -1, since -1 & 0xffff is 0xffff, so an "if" at
								// the very end of the input is not merged.
								if((ch2&0xffff)==ch2&&!Character.isJavaIdentifierPart((char)ch2))
								{
									tokenType=340;
								}
							}
						}
						if(tokenType!=340)
						{
							sourcePtr=p1;
							currentPos=p2;
							prevPos=p3;
							ch2=p4;
						}
					}
				}
			}
			else if(CharClasses.isDigit(ch1)||(ch1=='.'&&CharClasses.isDigit(ch2)))
			{
				// prevPos is the position of ch1, the first digit or the leading '.'.
				int start=prevPos;
				tokenType=309;
				// Handles the 0x and 0b prefixes and a lone "0" at the end of input; every other
				// number, including octal-looking ones, takes the decimal path.
				if(ch1=='0'&&(ch2== -1||ch2=='x'||ch2=='X'||ch2=='b'||ch2=='B'))
				{
					if(ch2=='x'||ch2=='X')
					{
						nextChar();// advance past x
						if(ch2=='_')
							reportError(strings[22],currentPos,currentPos,false);
						while(CharClasses.isHexDigit(ch2)||ch2=='_')
							nextChar();
						boolean dot=false;
						if(ch2=='.')
						{
							dot=true;
							nextChar();
							if(ch2=='_')
								reportError(strings[22],currentPos,currentPos,false);
							while(CharClasses.isHexDigit(ch2)||ch2=='_')
								nextChar();
						}
						// Hex floating literals need a p exponent: a hex number with a '.' but no
						// 'p' is reported.
						if(ch2=='p'||ch2=='P')
						{
							nextChar();// advance past p
							if(ch2=='+'||ch2=='-')
								nextChar();
							if(ch2=='_')
								reportError(strings[22],currentPos,currentPos,false);
							while(CharClasses.isDigit(ch2)||ch2=='_')
								nextChar();
						}
						else if(dot)
							reportError(strings[18],start,currentPos-1,false);
						// ch1 is the last char consumed, so this catches an underscore ending the
						// digits.
						if(ch1=='_')
							reportError(strings[22],prevPos,currentPos-1,false);
						if(ch2=='f'||ch2=='F'||ch2=='d'||ch2=='D')
							nextChar();
					}
					else if(ch2=='b'||ch2=='B')
					{
						nextChar(); // advance past b
						if(ch2=='_')
							reportError(strings[22],currentPos,currentPos,false);
						while(ch2=='0'||ch2=='1'||ch2=='_')
							nextChar();
						if(ch1=='_')
							reportError(strings[22],prevPos,currentPos-1,false);
					}
					// The L suffix is accepted after hex, binary and a lone 0.
					if(ch2=='l'||ch2=='L')
						nextChar();
				}
				else
				{
					// A number starting with '.' already has its fraction, so no second '.' is
					// read. For "12.5e3f" the digits 1,2, the '.', 5, then e, 3 and f are consumed
					// as one 309 token.
					boolean dot=(ch1=='.');
					while(CharClasses.isDigit(ch2)||ch2=='_')
						nextChar();
					if(!dot)
					{
						dot=(ch2=='.');
						if(dot)
						{
							nextChar();
							if(ch2=='_')
								reportError(strings[31],currentPos,currentPos,false);
							while(CharClasses.isDigit(ch2)||ch2=='_')
								nextChar();
						}
					}
					if(ch1=='_')
						reportError(strings[22],prevPos,currentPos-1,false);
					if(ch2=='e'||ch2=='E')
					{
						nextChar();// advance past 'e' or 'E'
						if(ch2=='+'||ch2=='-')
							nextChar();
						if(ch2=='_')
							reportError(strings[22],currentPos,currentPos,false);
						int numdigits=0;
						while(CharClasses.isDigit(ch2)||ch2=='_')
						{
							nextChar();
							numdigits++;
						}
						// An exponent without digits, as in "1e+", is reported over the whole
						// literal.
						if(numdigits==0)
							reportError(strings[29],start,currentPos,false);
						if(ch1=='_')
							reportError(strings[22],prevPos,currentPos-1,false);
						if(ch2=='f'||ch2=='F'||ch2=='d'||ch2=='D')
							nextChar();
					}
					else
					{
						// L is taken only when there is no fraction: for "1.5L" the L is left to
						// start the next token.
						if((!dot&&(ch2=='l'||ch2=='L'))||ch2=='f'||ch2=='F'||ch2=='d'||ch2=='D')
						{
							nextChar();
						}
					}
				}
			}
			else
				switch(ch1)
				{
				case -1:
					tokenType=0;
					break;
				// A newline produces no token; CPG records where the line starts.
				case '\n':
					if(mode==Diagnostic.CPG)
						TraceRecorder.markLine(startPos);
					break;
				// Operator cases share one pattern: raw mode returns 344 for every operator, short
				// or compound, while parser mode returns the char code for the one-char form and a
				// distinct code for each compound form. The longest form is taken, so "!=" is one
				// token.
				case '!':
					tokenType=raw?344:'!';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=323;
						nextChar();
					}
					break;
				case '\"':
				{
					tokenType=312;
					// Stops with ch2 on the closing quote, a line terminator or the end; empty is
					// true only when the quotes enclose nothing, which is what allows a third
					// quote to open a text block.
					boolean empty=_scanStringChars();
					if(ch2=='\"')
					{
						nextChar();
						if(ch2=='\"'&&empty)
						{
							//text block opening delimiter
							nextChar();
							// The opening triple quote must be followed by a line terminator; raw
							// mode also accepts the end of input, so a range may end right after
							// it.
							if(ch2!='\n'&&ch2!='\r'&&(ch2!= -1||!raw))
							{
								tokenType=341;
								reportError(strings[11],currentPos,currentPos,false);
								break;
							}
							// Skips the line terminator, treating CR LF as one.
							nextChar();
							if(ch1=='\r'&&ch2=='\n')
								nextChar();
							_scanTextBlockChars();
							if(ch2=='\"')
							{
								nextChar();
								break;
							}
							// Unterminated text block: in parser mode outside EVAL the error is
							// reported; in EVAL it becomes 341 silently and stays open; in raw
							// mode it stays a 312 token and scan returns 2.
							if(!raw)
								tokenType=341;
							if(!raw&&mode!=Diagnostic.EVAL)
							{
								reportError(strings[59],startPos,startPos,false);
								break;
							}
							inTextBlock=true;
						}
						break;
					}
					// Raw mode styles an unclosed string up to the line end without an error.
					if(!raw)
					{
						tokenType=341;
						reportError(strings[59],startPos,startPos,false);
					}
					break;
				}
				case '%':
					tokenType=raw?344:'%';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=328;
						nextChar();
					}
					break;
				case '&':
					tokenType=raw?344:'&';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=334;
						nextChar();
						break;
					}
					if(ch2=='&')
					{
						if(!raw)
							tokenType=324;
						nextChar();
					}
					break;
				case '\'':
					// Simple case such as 'a'. A second char before the quote, as in 'ab', makes
					// it an error token.
					if(ch2!='\''&&ch2!='\\'&&ch2!='\n'&&ch2!='\r')
					{
						nextChar();
						tokenType=raw?312:311;
						if(ch2=='\'')
						{
							nextChar();
							break;
						}
						tokenType=341;
						reportError(strings[55],startPos,startPos,false);
						break;
					}
					if(ch2=='\\')
					{
						nextChar();
						// Only EVAL checks the escape char; codes of 256 and above are never
						// checked.
						if(mode==Diagnostic.EVAL&&ch2>=0&&ch2<256&&!validCharEscapes[ch2])
						{
							reportError(strings[28],currentPos,currentPos+1,false);
						}
						int escaped=ch2;
						if(ch2!= -1)
							nextChar();
						// length counts the chars after the backslash up to the closing quote;
						// nonOctal records whether any after the first is not 0..7.
						int length=1;
						boolean nonOctal=false;
						while(ch2!= -1&&ch2!='\''&&ch2!='\n'&&ch2!='\r')
						{
							length++;
							if(ch2<'0'||ch2>'7')
								nonOctal=true;
							nextChar();
						}
						if(ch2=='\'')
						{
							tokenType=raw?312:311;
							nextChar();
						}
						else
						{
							tokenType=341;
							reportError(strings[10],startPos,startPos,false);
						}
						// In EVAL an octal escape may have at most three digits and, with three,
						// must start with 0..3: '\377' passes, while '\477' and '\1234' are
						// errors. Any other escape must be a single char, so '\nx' is an error
						// here but is accepted in other modes.
						if(mode==Diagnostic.EVAL)
						{
							if(escaped>='0'&&escaped<='7')
							{
								//octal escapes have at most three digits and start with 0..3 when they have three
								if(!nonOctal&&length<=3&&(length!=3||escaped<='3'))
									break;
								tokenType=341;
								reportError(strings[10],startPos,startPos,false);
								break;
							}
							if(length>1)
							{
								tokenType=341;
								reportError(strings[10],startPos,startPos,false);
							}
						}
						break;
					}
					// Reached when the quote is followed by another quote or a line terminator, as
					// in ''.
					tokenType=341;
					reportError(strings[10],startPos,startPos,false);
					break;
				case '*':
					tokenType=raw?344:'*';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=326;
						nextChar();
					}
					break;
				case '+':
					tokenType=raw?344:'+';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=329;
						nextChar();
						break;
					}
					if(ch2=='+')
					{
						if(!raw)
							tokenType=315;
						nextChar();
					}
					break;
				case '-':
					tokenType=raw?344:'-';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=330;
						nextChar();
						break;
					}
					if(ch2=='-')
					{
						if(!raw)
							tokenType=316;
						nextChar();
						break;
					}
					// '->' is a token only when option 68 is on; otherwise '-' and '>' come back
					// separately.
					if(flagC&&ch2=='>')
					{
						if(!raw)
							tokenType=339;
						nextChar();
					}
					break;
				// A single '.' stays '.' even in raw mode. Two dots without a third are reported
				// and returned as '.' spanning both; "..." becomes 337, or 344 in raw mode.
				case '.':
					tokenType='.';
					if(ch2=='.')
					{
						nextChar();
						if(ch2=='.')
						{
							tokenType=raw?344:337;
							nextChar();
							break;
						}
						reportErrorEither(strings[18],strings[47],startPos,currentPos-1,false);
					}
					break;
				case '/':
					if(ch2=='*')
					{
						// Comments are returned as 343 only in raw or COMP mode; otherwise
						// tokenType stays -1 and the comment is skipped.
						if(raw||mode==Diagnostic.COMP)
						{
							tokenType=343;
						}
						nextChar(); //advance past '*'
						boolean terminated=false;
						//the '*' of the opening delimiter cannot close the comment
						boolean justOpened=true;
						while(ch2!= -1)
						{
							if(ch1=='*'&&ch2=='/'&&!justOpened)
							{
								terminated=true;
								break;
							}
							// After a newline, leading spaces and tabs are skipped; CPG records
							// the line start first.
							if(ch2=='\n')
							{
								if(mode==Diagnostic.CPG)
								{
									TraceRecorder.markLine(currentPos);
								}
								nextChar();
								while(ch2==' '||ch2=='\t')
									nextChar();
							}
							else
							{
								nextChar();
							}
							justOpened=false;
						}
						// ch2 is the closing '/', which is consumed so the token ends on it.
						if(terminated)
						{
							if(mode==Diagnostic.CPG)
								TraceRecorder.markComment(startPos,currentPos);
							nextChar();// advance past the '/'
							break;
						}
						// Unterminated block comment: EVAL leaves it open and returns 341 without
						// a message, parser mode reports it, and raw mode leaves it open so scan
						// returns 1.
						if(mode==Diagnostic.EVAL)
						{
							inBlockComment=true;
							tokenType=341;
							break;
						}
						if(!raw)
						{
							tokenType=341;
							reportError(strings[44],startPos,startPos,false);
							break;
						}
						inBlockComment=true;
						break;
					}
					if(ch2=='/')
					{
						if(raw||mode==Diagnostic.COMP)
						{
							tokenType=343;
						}
						// The line terminator is not part of the comment; the next loop round
						// handles it.
						while(ch2!= -1&&ch2!='\n'&&ch2!='\r')
							nextChar();
						if(mode==Diagnostic.CPG)
							TraceRecorder.markComment(startPos,currentPos-1);
						break;
					}
					if(ch2=='=')
					{
						tokenType=raw?344:327;
						nextChar();
						break;
					}
					tokenType=raw?344:'/';
					break;
				case ':':
					tokenType=raw?344:':';
					// '::' is a token only when option 68 is on.
					if(flagC&&ch2==':')
					{
						if(!raw)
							tokenType=338;
						nextChar();
					}
					break;
				case '<':
					tokenType=raw?344:'<';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=320;
						nextChar();
						break;
					}
					if(ch2=='<')
					{
						if(!raw)
							tokenType=317;
						nextChar();
						if(ch2=='=')
						{
							if(!raw)
								tokenType=331;
							nextChar();
						}
					}
					break;
				case '=':
					tokenType=raw?344:'=';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=322;
						nextChar();
					}
					break;
				case '>':
					tokenType=raw?344:'>';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=321;
						nextChar();
						break;
					}
					// Each extra char is consumed before the next one is tested, so the longest
					// form wins: ">>>=" becomes 333 and ">>>" 319.
					if(ch2=='>')
					{
						if(!raw)
							tokenType=318;
						nextChar();
						if(ch2=='=')
						{
							if(!raw)
								tokenType=332;
							nextChar();
							break;
						}
						if(ch2=='>')
						{
							if(!raw)
								tokenType=319;
							nextChar();
							if(ch2=='=')
							{
								if(!raw)
									tokenType=333;
								nextChar();
							}
						}
					}
					break;
				case '@':
					tokenType=raw?344:'@';
					break;
				case '^':
					tokenType=raw?344:'^';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=335;
						nextChar();
					}
					break;
				case '|':
					tokenType=raw?344:'|';
					if(ch2=='=')
					{
						if(!raw)
							tokenType=336;
						nextChar();
						break;
					}
					if(ch2=='|')
					{
						if(!raw)
							tokenType=325;
						nextChar();
					}
					break;
				default:
					// Backquoted text is recognized in raw, EVAL and INFO3 modes: raw styles it as
					// an identifier (308), EVAL and INFO3 return 314, and an unclosed backquote
					// gives an error token.
					if(ch1=='`'&&(raw||mode==Diagnostic.EVAL||mode==Diagnostic.INFO3))
					{
						if(mode!=Diagnostic.EVAL&&mode!=Diagnostic.INFO3)
							tokenType=308;
						else
							tokenType=314;
						while(ch2!= -1&&ch2!='`')
						{
							nextChar();
						}
						if(ch2!='`')
						{
							tokenType=341;
							reportError(strings[0],startPos,startPos,false);
							break;
						}
						nextChar(); // advance past '`'
						break;
					}
					// The mask test keeps the index inside 0..255. Chars of kind NONE, including
					// whitespace, and chars above 255 that cannot start an identifier produce no
					// token and are skipped.
					if((ch1&0xff)==ch1&&charPredicates[ch1]!=CharKind.NONE)
					{
						if(raw&&(ch1&0xff)==ch1&&charPredicates[ch1]==CharKind.OPERATOR)
						{
							tokenType=344;
							break;
						}
						tokenType=ch1;
					}
					break;
				}
			// Tokens deeper than the mode allows are dropped by resetting tokenType to -1. For '}'
			// the depth is compared after the decrement, so a closing brace is kept or dropped
			// together with its opening brace. In INFO mode "{ a }" gives '{' and '}' but drops a.
			// The end token 0 is never dropped.
			if(mode==Diagnostic.INFO||mode==Diagnostic.INFO2)
			{
				//skip tokens nested deeper in braces than the mode allows
				int bias=mode==Diagnostic.INFO?0:1;
				int last=tokenDepth;
				if(tokenType=='{')
					tokenDepth++;
				else if(tokenType=='}')
				{
					tokenDepth--;
					last--;
				}
				if(last>bias&&tokenType!=0)
					tokenType= -1;
			}
		}
		// End is inclusive: currentPos is the position of the unread ch2, so currentPos-1 is the
		// last source index of the token, including the whole text of any backslash-u escape it
		// ends with.
		offsets.start=startPos;
		offsets.end=currentPos-1;
		// lineNumber counts the '\n' chars read so far; at the token start ch2 is the token's
		// first char, so this is the count of newlines before the token.
		offsets.line=originalLine;
		if(mode==Diagnostic.CPG&&tokenType!=0)
			TraceRecorder.record(startPos,currentPos-1,(short)tokenType);
		return tokenType;
	}

	/**
	 * A backslash consumes the following char, so an escaped quote does not end the string. The
	 * method returns early when the escape is followed by a line terminator or the end of input.
	 */
	private boolean _scanStringChars()
	{
		boolean empty=true;
		while(ch2!='\"'&&ch2!='\n'&&ch2!='\r'&&ch2!= -1)
		{
			empty=false;
			if(ch2=='\\')
			{
				nextChar();
				if(mode==Diagnostic.EVAL&&ch2>=0&&ch2<256&&!validCharEscapes[ch2])
				{
					reportError(strings[61],currentPos,currentPos+1,false);
				}
				if(ch2== -1||ch2=='\n'||ch2=='\r')
					return empty;
			}
			nextChar();
		}
		return empty;
	}

	/**
	 * Stops with ch2 on the third of three consecutive quotes, or at the end of input. One or two
	 * quotes are consumed and scanning continues with the char after them, without skipping it. An
	 * escaped char is consumed together with its backslash, so an escaped quote never counts.
	 */
	private void _scanTextBlockChars()
	{
		while(ch2!= -1)
		{
			if(ch2=='\"')
			{
				nextChar();
				if(ch2=='\"')
				{
					nextChar();
					if(ch2=='\"')
					{
						break;
					}
					else
					{
						continue;
					}
				}
				else
				{
					continue;
				}
			}
			if(ch2=='\\')
			{
				nextChar();
				if(mode==Diagnostic.EVAL&&ch2>=0&&ch2<256&&!validStringEscapes[ch2])
				{
					reportError(strings[28],currentPos,currentPos+1,false);
				}
			}
			nextChar();
		}
	}

	@Override
	public long packPosition(Cursor2 offsets)
	{
		int type=nextToken(offsets);
		// The token code occupies bits 48 and up; the codeFingerprints index works because
		// nextToken returns codes from 0 to 344.
		long ht=((long)type)<<48;
		if(codeFingerprints[type])
		{
			// Tag bits set the kinds apart: bit 63 for identifiers, bit 62 for strings, both for
			// comments; numbers and char literals get only the fingerprint.
			if(type==308)
				ht|=(1l<<63);
			else if(type==312)
				ht|=(1l<<62);
			else if(type==343)
				ht|=(3l<<62);
			ht|=FingerprintHash.fingerprint(source,offsets.start,offsets.end-offsets.start+1);
		}
		return ht;
	}

	@Override
	public void report(Object options,char [] source1,int length1, String errorPath)
	{
		// A non-null options object that is not an OptionSource throws ClassCastException here.
		report((OptionSource)options,source1,length1,errorPath,Diagnostic.CSD);
	}

	/**
	 * Set the flag selecting which of two alternative error messages is used.
	 * @param detail true=the alternative message,else the standard one.
	 */
	public void setPreferAlt(boolean detail)
	{
		this.preferAlt=detail;
	}

	public void reportError(String message,int position0,int position1)
	{
		// The short form always asks for the AT_OR_BEFORE flag.
		reportError(message,position0,position1,true);
	}

	public void reportError(String message,int position0,int position1,boolean policy)
	{
		// The first message wins and later ones are dropped, but state becomes 2 on every call.
		// Positions are inclusive, so the length is position1-position0+1.
		if(this.error==null)
		{
			EnumSet<ScanFlag> flags=EnumSet.noneOf(ScanFlag.class);
			if(singleLine)flags.add(ScanFlag.SINGLE_LINE);
			if(policy)flags.add(ScanFlag.AT_OR_BEFORE);
			this.error=TextUtil.format(errorUrl,message,source,end,position0,position1-position0+1,flags);
		}
		state=2;//an error was reported
	}

	public void reportErrorEither(String standard,String detail,int position0,int position1,boolean policy)
	{
		if(this.error==null)
		{
			EnumSet<ScanFlag> flags=EnumSet.noneOf(ScanFlag.class);
			if(singleLine)flags.add(ScanFlag.SINGLE_LINE);
			if(policy)flags.add(ScanFlag.AT_OR_BEFORE);
			// Same as reportError, except that preferAlt picks which of the two messages is
			// formatted.
			this.error=TextUtil.format(errorUrl,preferAlt?detail:standard,source,end,position0,position1-position0+1,flags);
		}
		state=2;//an error was reported
	}

	@Override
	public void setError(String message,Cursor2 offsets)
	{
		setErrorAt(message,offsets,true,false);
	}

	public void setErrorAt(String message,Cursor2 offsets,boolean policy,boolean droplock)
	{
		// droplock replaces an existing message; null offsets store the message without
		// formatting.
		if(error==null||droplock)
		{
			if(offsets!=null)
			{
				EnumSet<ScanFlag> flags=EnumSet.noneOf(ScanFlag.class);
				if(singleLine)flags.add(ScanFlag.SINGLE_LINE);
				if(policy)flags.add(ScanFlag.AT_OR_BEFORE);
				error=TextUtil.format(errorUrl,message,source,end,offsets.start,offsets.end-offsets.start+1,flags);
			}
			else
				error=message;
			state=2; //an error was reported
		}
		else if(message==null&&offsets==null)
		{
			// With an error pending and droplock false, a call with both arguments null clears the
			// error but leaves state at 2.
			error=null;
		}
	}

	public void enableAll()
	{
		// Both report and scan reset these flags from their options, so this must be called after
		// them.
		flagA=flagB=flagC=true;
	}

	/**
	 * Set the flag indicating if error messages should be single inline messages.
	 * @param singleLine1
	 */
	public void setSingleLine(boolean singleLine1)
	{
		// report resets this to false, so it must be called after report.
		this.singleLine=singleLine1;
	}

	private void nextChar()
	{
		// Shifts the window: ch2 becomes ch1 and the next source char becomes ch2; the positions
		// shift the same way, and at end ch2 becomes -1.
		ch1=ch2;
		prevPos=currentPos;
		currentPos=sourcePtr;
		if(sourcePtr>=end)
		{
			ch2= -1; // reached end of buffer - return indicator
			return;
		}
		ch2=source[sourcePtr++];
		if(ch2=='\n')
			lineNumber++;
		if(ch2!='\\')
		{
			lastBackslashRunLength=0;
			return;
		}
		lastBackslashRunLength++;
		// An even-numbered backslash is escaped by the one before it, so a 'u' after it is read
		// literally.
		if((lastBackslashRunLength%2)==0)
			return;//an escaped backslash
		// A unicode escape: any number of 'u's, then exactly four hex digits, whose value replaces
		// ch2. currentPos stays on the backslash while sourcePtr moves past the escape. The run
		// count is reset, so a decoded backslash does not start a new run.
		if(sourcePtr<end&&source[sourcePtr]=='u')
		{
			lastBackslashRunLength=0;
			while(sourcePtr<end&&source[sourcePtr]=='u')
			{
				sourcePtr++;
			}
			ch2=0; //it will be hex value.
			for(int j=0;j<4;j++)
			{
				if(this.sourcePtr>=this.end)
				{
					// A truncated or malformed escape is reported and ch2 becomes -1, so nextToken
					// sees it as the end of input.
					reportErrorEither(strings[69],strings[6],sourcePtr,sourcePtr,false);
					ch2= -1;
					return;
				}
				int ch=source[sourcePtr++];
				byte hex=TextUtil.hexValue((char)ch);
				if(hex<0)
				{
					reportErrorEither(strings[15],strings[39],sourcePtr-1,sourcePtr-1,false);
					ch2= -1;
					return;
				}
				ch2=(char)(ch2<<4);
				ch2+=hex;
			}
			return;
		}
	}

	/**
	 * Returns a new array that decrypt overwrites in place; a single-char segment gets an extra
	 * XOR step first.
	 */
	private static char [] toCharArrayKeyed(final String str)
	{
		char []temp=str.toCharArray();
		if(temp.length==1)
			temp[0]^=0x66;
		return temp;
	}

	/**
	 * XORs each char, in place, with sample XOR a key chosen by its position modulo 7, then
	 * interns the result so equal table entries share one instance.
	 */
	private static String decrypt(int sample,char [] values)
	{
		for(int length=values.length,pos=0;pos<length;pos++)
		{
			int key;
			switch(pos%7)
			{
			case 0:
				key=0x78;
				break;
			case 1:
				key=0x56;
				break;
			case 2:
				key=0x0d;
				break;
			case 3:
				key=0x12;
				break;
			case 4:
				key=0x29;
				break;
			case 5:
				key=0x44;
				break;
			default:
				key=0x66;
				break;
			}
			values[pos]=(char)(values[pos]^(sample^key));
		}
		return new String(values).intern();
	}

}
