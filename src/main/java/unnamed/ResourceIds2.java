/*
 * Holds two resource ids as static ints that are not final.
 */
package unnamed;

public abstract class ResourceIds2 {

 public static int ic_arrow_down_24dp = 0x7f0800dc;

 public static int preference_list_divider_material = 0x7f080183;
}
