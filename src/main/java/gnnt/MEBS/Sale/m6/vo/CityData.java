/*
 * Tree of named regions: each node holds a name and its child nodes.
 */
package gnnt.MEBS.Sale.m6.vo;

import java.util.ArrayList;

public class CityData {
    public String name;
    public ArrayList<CityData> children;
}
