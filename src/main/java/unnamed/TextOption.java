package unnamed;

class TextOption
{
    protected String value;
    protected boolean enabled = true;

    public boolean isEnabled()
    {
        return enabled;
    } // end of isEnabled()

    public String getValue()
    {
        return value;
    } // end of getValue()
} // end of class TextOption
