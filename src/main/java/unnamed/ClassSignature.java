package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic class signature as the class file holds it (JVMS 4.7.9.1): the formal type parameters
 * with their bounds, followed by the superclass and interface signatures.
 */
public class ClassSignature
{
	private static final String OBJECT = "Ljava/lang/Object;";

	private final String sig;
	private int pos;
	private final List<String> names = new ArrayList<>();
	private final List<String> bounds = new ArrayList<>();

	private ClassSignature(String sig)
	{
		this.sig = sig;
	}

	/**
	 * Parses a class signature; the type parameters may stand alone.
	 *
	 * @return the signature, or null if the text is not one
	 */
	public static ClassSignature parse(String sig)
	{
		ClassSignature result = new ClassSignature(sig);
		try
		{
			if(result.peek() == '<')
			{
				result.pos++;
				do
				{
					result.typeParameter();
				}
				while(result.peek() != '>');
				result.pos++;
			}
			while(result.pos < sig.length())
			{
				result.expect('L');
				result.classType();
			}
		}
		catch(IllegalArgumentException | IndexOutOfBoundsException e)
		{
			return null;
		}
		return result;
	}

	/**
	 * The formal type parameters, each bound to the text of its first bound
	 * (the super name is empty where that bound is Object).
	 */
	public List<TypeBinding> resolve()
	{
		List<TypeBinding> result = new ArrayList<>();
		for(int i = 0; i < names.size(); i++)
		{
			String bound = bounds.get(i);
			StringBuilder text = new StringBuilder();
			SignatureParser.parseTypeSignature(bound, 0, bound.length(), null, text, null, false, null, 0);
			String key = text.toString();
			result.add(new TypeBinding(names.get(i), key, bound.equals(OBJECT) ? "" : key));
		}
		return result;
	}

	private void typeParameter()
	{
		int start = pos;
		String name = sig.substring(start, identifier(":"));
		expect(':');
		String first = null;
		if(peek() != ':')
		{
			first = referenceType();
		}
		while(peek() == ':')
		{
			pos++;
			String bound = referenceType();
			if(first == null)
			{
				first = bound;
			}
		}
		names.add(name);
		bounds.add(first == null ? OBJECT : first);
	}

	/** Reads a class, type variable or array type signature and returns its text. */
	private String referenceType()
	{
		int start = pos;
		char c = sig.charAt(pos++);
		if(c == 'L')
		{
			classType();
		}
		else if(c == 'T')
		{
			identifier(";");
			expect(';');
		}
		else if(c == '[')
		{
			while(peek() == '[')
			{
				pos++;
			}
			if("BCDFIJSZ".indexOf(peek()) >= 0)
			{
				pos++;
			}
			else
			{
				referenceType();
			}
		}
		else
		{
			throw new IllegalArgumentException(sig);
		}
		return sig.substring(start, pos);
	}

	/** The rest of a class type signature after its 'L'. */
	private void classType()
	{
		for(;;)
		{
			identifier(";<.");
			if(peek() == '<')
			{
				pos++;
				do
				{
					char c = peek();
					if(c == '*')
					{
						pos++;
					}
					else
					{
						if(c == '+' || c == '-')
						{
							pos++;
						}
						referenceType();
					}
				}
				while(peek() != '>');
				pos++;
			}
			char c = sig.charAt(pos++);
			if(c == ';')
			{
				return;
			}
			if(c != '.')
			{
				throw new IllegalArgumentException(sig);
			}
		}
	}

	/** Skips a non-empty name up to one of the stop characters and returns where it ends. */
	private int identifier(String stops)
	{
		int start = pos;
		while(stops.indexOf(sig.charAt(pos)) < 0 && "<>:;".indexOf(sig.charAt(pos)) < 0)
		{
			pos++;
		}
		if(pos == start)
		{
			throw new IllegalArgumentException(sig);
		}
		return pos;
	}

	private void expect(char c)
	{
		if(sig.charAt(pos++) != c)
		{
			throw new IllegalArgumentException(sig);
		}
	}

	private char peek()
	{
		return pos < sig.length() ? sig.charAt(pos) : 0;
	}
}
