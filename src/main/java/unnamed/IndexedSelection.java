package unnamed;

/**
 * Интерфейс выбранного индекса
 */
public interface IndexedSelection {

    /**
     * Возвращает текущий индекс
     * 
     * @return текущий индекс
     */
    public int getIndex();

    /**
     * Устанавливает индекс
     * 
     * @param index индекс
     */
    public void setIndex(int index);

    /**
     * Смещает индекс на заданное смещение
     * 
     * @param offset смещение
     */
    public void shiftBy(int offset);

}
