package unnamed;

/** The text field of the index expression dialog, named by its label. */
class IndexTextField extends LabeledTextField
{
	IndexTextField(IndexExpressionDialog dialog, boolean editable, String name)
	{
		super(name);
		setEditable(editable);
	}
}
