package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

/**
 * The scope of a viewer as the expression dialog shows it: one field for each part of a
 * {@link ScopeEntry}'s text description (class, method, frame number); an empty field matches any.
 */
class ScopeFormat {
    List<String> getFieldNames() {
        return ScopeEntry.getLabels();
    }

    /** @return the scope the fields name, in the order of {@link #getFieldNames()} */
    Scope parse(List<String> fields) throws ScopeFormatException {
        String className = fields.get(0).isEmpty() ? null : fields.get(0);
        String method = fields.get(1);
        String methodName = method.isEmpty() ? null : method;
        String signature = null;
        if (method.indexOf('(') >= 0) {
            try {
                String[] sigAndName = DescriptorParser.parseMethodSignature(method);
                signature = sigAndName[0];
                methodName = sigAndName[1];
            } catch (ScopeException e) {
                throw new ScopeFormatException(e.getMessage());
            }
        }
        int frame = -1;
        if (!fields.get(2).isEmpty()) {
            try {
                frame = Integer.parseInt(fields.get(2)) - 1;
            } catch (NumberFormatException e) {
                frame = -1;
            }
            if (frame < 0) {
                throw new ScopeFormatException("Not a frame number: " + fields.get(2));
            }
        }
        return new ScopeEntry(className, methodName, signature, frame);
    }
}
