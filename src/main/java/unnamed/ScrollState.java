package unnamed;

/**
 * Интерфейс состояния прокрутки
 */
public interface ScrollState {

    /**
     * Возвращает позицию прокрутки
     * 
     * @return позиция прокрутки
     */
    public int getPosition();

    /**
     * Возвращает длину ползунка прокрутки
     * 
     * @return длина ползунка прокрутки
     */
    public int getLength();

    /**
     * Возвращает признак активности
     * 
     * @return {@code true}, если состояние активно
     */
    public boolean isActive();

    /**
     * Назначает позицию прокрутки
     * 
     * @param position позиция прокрутки
     */
    public void setPosition(int position);

    /**
     * Назначает признак активности
     * 
     * @param active признак активности
     */
    public void setActive(boolean active);

}
