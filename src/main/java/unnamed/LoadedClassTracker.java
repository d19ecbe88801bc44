/*
 * Adds a class name to, or removes it from, the loaded-names set in the manager's TypeCache, and
 * always yields a null result. A null name makes it a no-op. Because it is a set, a repeated add
 * or the removal of an absent name has no further effect.
 */
package unnamed;

public class LoadedClassTracker extends ValueFinder {
  final EvaluationManager manager;
  private String name;
  private boolean removing;

  public LoadedClassTracker(EvaluationManager manager, String name, boolean remove) {
    this.manager = manager;
    this.name = name;
    this.removing = remove;
  }

  @Override
  public EvaluationResult find() throws EvalException {
    if (name == null) return null;
    if (removing) TypeCache.getLoadedNames(manager.typeCache).remove(name);
    else TypeCache.getLoadedNames(manager.typeCache).add(name);
    return null;
  }

}
