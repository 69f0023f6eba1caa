package com.mellelor.ui.goods.parameter;

/**
 * What an add-to-cart request sends: the goods, the community it is bought in, how many, and the
 * chosen SKU.
 */
public class ParameterData {
    public String goods_id = "";
    public String community_id = "";
    /**
     * All values are sent as strings; quantity defaults to one and is_just_addcar to "1".
     */
    public String quantity = "1";
    public String sku_str = "";
    public String is_just_addcar = "1";
}
