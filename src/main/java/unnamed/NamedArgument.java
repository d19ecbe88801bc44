package unnamed;

import com.sun.jdi.Value;

/** A variable given to an evaluation by name: the expression can name it beside the frame's. */
class NamedArgument {
    final String name;
    final Value value;

    NamedArgument(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
