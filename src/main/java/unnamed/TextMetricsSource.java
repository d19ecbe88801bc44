package unnamed;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * Поставляет текст, метрики шрифта и границы
 */
public interface TextMetricsSource {

    /**
     * Возвращает текущий текст
     * 
     * @return текущий текст
     */
    public String getText();

    /**
     * Возвращает метрики шрифта
     * 
     * @return метрики шрифта
     */
    public FontMetrics getFontMetrics();

    /**
     * Возвращает границы
     * 
     * @return границы
     */
    public Rectangle getBounds();

}
