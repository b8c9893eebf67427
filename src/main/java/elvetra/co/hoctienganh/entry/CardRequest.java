/*
 * Mutable request holder for a card submission: method, user and device ids, card code and serial,
 * provider and product, all kept as strings. Every field starts as an empty string rather than
 * null.
 */
package elvetra.co.hoctienganh.entry;

public class CardRequest {
	String method = "";
	String userId = "";
	String deiviceId = "";
	String cardCode = "";
	String cardSeri = "";
	String provider = "";
	String product = "";

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeiviceId() {
		return deiviceId;
	}

	public void setDeiviceId(String deiviceId) {
		this.deiviceId = deiviceId;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCardSeri() {
		return cardSeri;
	}

	public void setCardSeri(String cardSeri) {
		this.cardSeri = cardSeri;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * Returns a fixed literal and never reads the product field, so whatever setProduct stored is
	 * not returned through this getter.
	 */
	public String getProduct() {
		return "loidich_android";
	}
}
