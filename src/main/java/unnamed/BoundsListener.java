package unnamed;

import java.awt.Rectangle;

/**
 * Интерфейс слушателя изменения границ
 */
interface BoundsListener {
    /**
     * Вызывается при изменении границ
     * 
     * @param bounds границы
     */
    public void accept(Rectangle bounds);

}
