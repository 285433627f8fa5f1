// Part of the backend stand-in for tests: the MapiService browse calls (ads per location, item lists, group buying).
package stubserver;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class Browse {
	private static JsonObject seed;

	static void routes(StubServer s) {
		// {locations: "a,b"} → {ads: {a: [MBBAdBean], b: []}}
		s.mapi("v3/common/getAds", r -> {
			JsonObject ads = new JsonObject(), all = seed().getAsJsonObject("ads");
			for (String l : r.s("locations").split(",")) ads.add(l, all.has(l) ? all.get(l).deepCopy() : new JsonArray());
			return obj("ads", ads);
		});
		// {itemIds: "10011,10021", pageIndex, pageSize} → {itemList: [MBBCategoryItemBean], itemCount}; ids are SKU numbers
		s.mapi("item/getItemList", r -> {
			JsonArray all = new JsonArray(), page = new JsonArray();
			for (String id : r.s("itemIds").split("[,，]")) {
				JsonObject k = id.trim().matches("\\d+") ? r.st.sku(Integer.parseInt(id.trim()), r.optUid()) : null;
				if (k == null) continue;
				JsonObject pr = k.getAsJsonObject("ProductSkuSupplyPrice");
				all.add(obj("itemId", s(k, "SysNo"), "styleId", s(k, "ProductGroupSysNo"), "itemName", s(k, "ProductName"), "title", s(k, "ProductName"),
						"imageUrl", s(k, "SkuImgUrl"), "brandName", s(k, "BrandName"), "mbbPrice", s(pr, "BarginPrice"), "marketPrice", s(pr, "SalePrice"),
						"showPrice", pr.get("BarginPrice"), "isSale", i(k, "IsOnSale") == 1));
			}
			int size = r.i("pageSize") <= 0 ? all.size() : r.i("pageSize"), from = (Math.max(r.i("pageIndex"), 1) - 1) * size;
			for (int n = from; n < Math.min(all.size(), from + size); n++) page.add(all.get(n));
			return obj("itemList", page, "itemCount", all.size());
		});
		// → {tuan: {endTime}, tuanItems: [{itemId, imageUrl}]}
		s.mapi("v3/tuan/getTuanList", r -> {
			JsonObject t = seed().getAsJsonObject("tuan");
			JsonArray items = new JsonArray();
			for (JsonElement e : t.getAsJsonArray("Skus")) {
				JsonObject k = r.st.skus.get(e.getAsInt());
				items.add(obj("itemId", e.getAsInt(), "imageUrl", s(k, "SkuImgUrl")));
			}
			return obj("tuan", obj("endTime", t.get("endTime")), "tuanItems", items);
		});
	}

	private static synchronized JsonObject seed() {
		if (seed == null) seed = JsonParser.parseReader(new InputStreamReader(Store.seed(), StandardCharsets.UTF_8)).getAsJsonObject();
		return seed;
	}
}
