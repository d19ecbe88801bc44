/*
 * Groups an expression with an opening token, a parameter list and a closing token. Package code
 * reads them through static getters, and nothing changes them after construction.
 */
package unnamed;

import java.util.List;

class ParsedParts {
	
	static Expression3 getExpression(ParsedParts parts) {
		return parts.expression;
	}

	private Expression3 expression;
	
	static SourceNode getOpenToken(ParsedParts parts) {
		return parts.openToken;
	}
	
	private SourceNode openToken;
	
	/**
	 * Returns, as a raw List, the same list reference the constructor received, without copying
	 * it.
	 */
	static List getItems(ParsedParts parts) {
		return parts.items;
	}
	
	private List<Parameter> items;
	
	static SourceNode getCloseToken(ParsedParts parts) {
		return parts.closeToken;
	}
	
	private SourceNode closeToken;
	
	public ParsedParts(Expression3 expression, SourceNode openToken, List<Parameter> items, SourceNode closeToken) {
		super();
		
		this.expression = expression;
		this.openToken = openToken;
		this.items = items;
		this.closeToken = closeToken;
	}
}
