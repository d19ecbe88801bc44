package unnamed;

public class StringArrayOption extends TextOption
{
    private String[] values;

    public String[] getValues()
    {
        return values == null ? null : values.clone();
    } // end of getValues()

    static String[] setValues(final StringArrayOption options, final String[] value)
    {
        return options.values = value;
    } // end of setValues(StringArrayOption, String[])

    static String[] getValues(final StringArrayOption options)
    {
        return options.values;
    } // end of getValues(StringArrayOption)
} // end of class StringArrayOption
