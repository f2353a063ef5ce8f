// Stand-in for the PACS host (not part of this module): the errors and warnings an operation (e.g. saving an LDS entry) ran into.
package imagemed.util;

import java.util.ArrayList;
import java.util.List;

public class IssueList
{
    private final List<String> errors = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();

    public void addError(String message)
    {
        errors.add(message);
    }

    public void addWarning(String message)
    {
        warnings.add(message);
    }

    public boolean hasError()
    {
        return !errors.isEmpty();
    }

    public boolean hasWarning()
    {
        return !warnings.isEmpty();
    }

    public List<String> getErrors()
    {
        return errors;
    }

    public List<String> getWarnings()
    {
        return warnings;
    }
}
