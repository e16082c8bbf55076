/*
 * Maps an element type code from ElementType to the concrete Element subclass that implements it.
 * Any code without a case, such as UNKNOWN or MASK, returns null, so callers must check the
 * result. Because Java rejects duplicate case labels, this switch also requires every listed
 * ElementType value to be distinct, and the current values are.
 */
package com.yy.only.diy;

import com.yy.only.diy.element.lock.DragLockElement;
import com.yy.only.diy.element.lock.FreeLockElement;
import com.yy.only.diy.element.lock.ImagePasswordLockElement;
import com.yy.only.diy.element.lock.PatternLockElement;
import com.yy.only.diy.element.lock.TextPasswordLockElement;
import com.yy.only.diy.element.lock.TextSlideLockElement;
import com.yy.only.diy.element.plugin.BatteryElement;
import com.yy.only.diy.element.plugin.DateElement;
import com.yy.only.diy.element.plugin.GeneralPluginElement;
import com.yy.only.diy.element.plugin.HollowTextElement;
import com.yy.only.diy.element.plugin.LoLPluginElement;
import com.yy.only.diy.element.plugin.NotificationBarElement;
import com.yy.only.diy.element.plugin.WeatherElement;

public class ElementClass {

    @SuppressWarnings({"rawtypes"})
    public static Class<?> forType(int elementType) {
        Class<?> elementClass = null;
        // Example: DRAG_LOCK is 32 | 2 | 4 = 38 and returns DragLockElement; GENERAL_PLUGIN is 128
        // | 4 | 1 = 133 and returns GeneralPluginElement.
        switch (elementType) {
            case ElementType.TEXT:
                elementClass = TextElement.class;
                break;
            case ElementType.WEATHER:
                elementClass = WeatherElement.class;
                break;
            case ElementType.BATTERY:
                elementClass = BatteryElement.class;
                break;
            case ElementType.DATE:
                elementClass = DateElement.class;
                break;
            case ElementType.PATTERN_LOCK:
                elementClass = PatternLockElement.class;
                break;
            case ElementType.SLIDE_LOCK:
                elementClass = TextSlideLockElement.class;
                break;
            case ElementType.FREE_LOCK:
                elementClass = FreeLockElement.class;
                break;
            case ElementType.TEXT_PASSWORD_LOCK:
                elementClass = TextPasswordLockElement.class;
                break;
            case ElementType.IMAGE_PASSWORD_LOCK:
                elementClass = ImagePasswordLockElement.class;
                break;
            case ElementType.DRAG_LOCK:
                elementClass = DragLockElement.class;
                break;
            case ElementType.NOTIFICATION_BAR:
                elementClass = NotificationBarElement.class;
                break;
            case ElementType.HOLLOW_TEXT:
                elementClass = HollowTextElement.class;
                break;
            case ElementType.BACKGOURND:
                elementClass = BackgroundElement.class;
                break;
            case ElementType.STICKY:
                elementClass = StickyElement.class;
                break;
            case ElementType.GENERAL_PLUGIN:
                elementClass = GeneralPluginElement.class;
                break;
            case ElementType.LOL_PLUGIN:
                elementClass = LoLPluginElement.class;
                break;
            default:
                break;
        }
        return elementClass;
    }
}
