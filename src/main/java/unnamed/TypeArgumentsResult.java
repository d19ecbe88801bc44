/*
 * Carries what parseTypeArguments returns: the index just past the matching closing angle bracket,
 * and the resolved bindings, which are null when parsing the signature fails.
 */
package unnamed;

import java.util.List;

public class TypeArgumentsResult
{
	private List<TypeBinding> typeArguments;
	private int endIndex;
	
	public TypeArgumentsResult(int endIndex, List<TypeBinding> typeArguments)
	{
		this.endIndex = endIndex;
		this.typeArguments = typeArguments;
	}
	
	public int getEndIndex()
	{
		return endIndex;
	}
	
	public List<TypeBinding> getTypeArguments()
	{
		return typeArguments;
	}
}
