package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Refund line that forwards almost every call to the wrapped receipt item, but keeps its own
 * discount, tax and name and overrides a few answers for refunds.
 */
class RefundPosition implements RefundItemSource {

	final ReceiptRefund owner;
	
	private ReceiptItem5 item;
	private int index;
		
	private Named5 tax;
	private ItemCode discount;
	
	private String name = ""; // description of the source item, read once at construction
	
	/**
	 * A negative index marks a new position with no source line; only positions with a source
	 * index get the refund quantity applied at construction.
	 */
	RefundPosition(ReceiptRefund owner, ReceiptItem5 item, int index, INumber quantity){ 
		this.owner = owner;
		discount = null;
		tax = null;
		
		this.item = item; 
		// Goes through the item setter directly, so the source-quantity limit in a(INumber) is not
		// checked here.
		if (index >= 0)
			this.item.a(quantity);
		this.index = index;
		
		// A failed description lookup leaves the name empty instead of failing construction.
		try {
			name = item.c().V();
		} catch (ReceiptException2 e) {
			name = ""; 
		}
	}

	public void b(ItemCode discount){
		this.discount = discount;
	}

	public void a(Named5 tax){
		this.tax = tax;
	}

	@Override
	public ItemCode ao(){
		return discount;
	}

	@Override
	public Named5 ap(){
		return tax;
	}

	@Override
	public int getBaseItemIndex() throws EReceiptDataException, ReceiptException2 {
		if (index >=0)
			return index;
		else 
			throw new EReceiptDataException(ReceiptResources.a().getString("TReceiptRefund.Jest_to_pozycja_nowa_a_nie_zwracana"));
	}
	
	@Override
	public FieldAccessor Q(){
		return item.Q();
	}

	@Override
	public String d() throws ReceiptException2{
		return item.d();
	}	

	@Override
	public String e(){
		return item.e();
	}

	@Override
	public INumber j(){
		return item.j();
	}

	@Override
	public boolean k(){
		return item.k();
	}

	@Override
	public INumber l(){
		return item.l();
	}

	@Override
	public INumber w(){
		return item.w();
	}

	@Override
	public INumber x(){
		return item.x();
	}

	@Override
	public INumber y(){
		return item.y();
	}
	
	@Override
	public INumber z(){
		return item.z();
	}
	
	
	@Override
	public NumericRule o(){
		return item.o();
	}
	
	@Override
	public INumber t(){
		return item.t();
	}
	
	@Override
	public void g(INumber price){
		item.g(price);
	}
	
	@Override
	public INumber A(){
		return item.A();
	}
	
	@Override
	public INumber m(){
		return item.m();
	}
	
	@Override
	public INumber n(){
		return item.n();
	}
	
	@Override
	public SalesItem2 c(){
		return item.c();
	}
	
	@Override
	public INumber f(){
		return item.f();
	}
	
	@Override
	public INumber g(){
		return item.g();
	}
	
	@Override
	public TreeNode2 a(){
		return item.a();
	}
	
	@Override
	public INumber B(){
		return item.B();
	}
	
	@Override
	public VatRate5 i(){
		return item.i();
	}
	
	@Override
	public boolean L() {
		return true;
	}
	
	@Override
	public boolean M() {
		return true;
	}
	
	@Override
	public boolean J() {
		return item.J();
	}
	
	@Override
	public void f(boolean t){
		item.f(t);
	}
		
	@Override
	public void d(INumber price) throws ReceiptException2{
		item.d(price);
	}

	@Override
	public void e(INumber price) throws ReceiptException2{
		item.e(price);
	}
			
	@Override
	public void a(DiscountMode type, INumber value) throws ReceiptException2{
		item.a(type, value);
	}
	
	@Override
	public void f(INumber quantity){
		item.f(quantity);
	}
	
	@Override
	public void a(SalesItem2 item){
		this.item.a(item);
	}

	
	@Override
	public void a(SalesItem2 item, String serialNo){
		this.item.a(item, serialNo);
	}
	
	/**
	 * Quantity change is ignored when it exceeds the source line's quantity, e.g. source 3 and
	 * request 5 leaves the quantity as it was; requests of 3 or less are applied.
	 */
	@Override
	public void a(INumber quntity) {
		// the new quantity may not exceed the quantity of the source position
		try {
			if (this.owner.source.r(index).f().compareTo(quntity) < 0){
				return;
			}
		} catch (ReceiptException2 e) {
			e.printStackTrace();
			return;
		}
		// The item is flagged before the quantity is set, and only when the limit check passed.
		item.i(true);
		item.a(quntity);
	}
	
	@Override
	public void b(INumber quantity) {
		item.b(quantity);
	}
	
	@Override
	public void a(VatRate5 rate) {
		item.a(rate);
	}
	
	@Override
	public ItemRequirements a(boolean onlyRequired){
		return item.a(onlyRequired);
	}
	
	@Override
	public boolean b(){
		return item.b();
	}
	
	@Override
	public Lot2[] C(){
		return item.C();
	}
	
	@Override
	public void a(Lot2[] batches){
		item.a(batches);
	}

	@Override
	public String F(){
		return item.F();
	}

	@Override
	public String E(){
		return item.E();
	}
	
	@Override
	public boolean G(){
		return item.G();
	}

	@Override
	public void c(boolean cancelled){
		item.c(cancelled);
	}
	
	@Override
	public void b(String sn) {
		item.b(sn);
	}
		
	@Override
	public void c(String gtu) {
		item.c(gtu);
	}
	
	@Override
	public void a(String p) {
		item.a(p);
	}
	@Override
	public void b(boolean value){
		item.b(value);
	}
	
	@Override
	public boolean H(){
		return item.H();
	}
	
	@Override
	public void d(boolean sellingByWieghtOn){
		item.d(sellingByWieghtOn);
	}
	
	@Override
	public INumber N(){
		return item.N();
	}
	
	@Override
	public INumber O(){
		return TNumbersFactory.ZERO;
	}
	
	@Override
	public void i(INumber amt){}
	
	@Override
	public DiscountType3 P(){
		return item.P();
	}
	
	@Override
	public void a(DiscountType3 f) {
		item.a(f);
	}
	
	@Override
	public INumber I(){
		return item.I();
	}
	
	@Override
	public void h(INumber i) {
		item.h(i);
	}
	
	@Override
	public int R(){
		return item.R();
	}
	
	@Override
	public void a(int vat) {
		item.a(vat);
	}
	
	@Override
	public String[] S(){
		return item.S();
	}
		
	@Override
	public void a(String[] pkwiu){
		item.a(pkwiu);
	}
	
	@Override
	public void a(DiscountItem d){
		item.a(d);
	}
	
	@Override
	public void p(){
		// The editing warning is only printed; callers never see it.
		try {
			item.p();
		} catch (ReceiptEditingWarning e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList q() {
		return item.q();
	}
	
	@Override
	public Lot2[] an() throws EReceiptDataException {
		try {
			return ((ReceiptItem6)this.owner.source.r(index)).C();
		} catch(Throwable t) {
			throw new EReceiptDataException(t.getMessage(), t);
		}
	}
	@Override
	public boolean K() {
		return false;
	}
	@Override
	public void e(boolean enlBlkd) {}

	/**
	 * Whenever m() and j() differ the result is j(); the rate-discount test is then implied by the
	 * second condition, so m() is returned only when both are equal.
	 */
	@Override
	public INumber u() {
		return (m().compareTo(j())!= 0 && o() != null && o().a() == DiscountMode.RATE && o().b().isPositive()	)||
			   (m().compareTo(j())!= 0)?
					   j(): m();
	}
	
	/**
	 * Same condition as u(): if m() and j() differ the rule becomes a value discount of the
	 * owner's total discount, otherwise the item's own rule is kept.
	 */
	@Override
	public NumericRule v() {
		return (m().compareTo(j())!= 0 && o() != null && o().a() == DiscountMode.RATE && o().b().isPositive()	)||
			    (m().compareTo(j())!= 0)?
					 RuleFactory.a(DiscountMode.VALUE, owner.getTotalDiscount()): o();
	}
	
	@Override
	public ReceiptRecord D() {
		return item.D();
	}
	
	@Override
	public void a(ReceiptRecord parent) {
		item.a(parent);
	}
	@Override
	public String T(){
		return item.T();
	}

	@Override
	public void d(String name){
		item.d(name);
	}

	@Override
	public int V(){
		return item.V();
	}

	@Override
	public int W(){
		return item.W();
	}
	@Override
	public void a(ReceiptMode mode){
		item.a(mode);
	}	

	@Override
	public ReceiptMode X(){
		return item.X();
	}
	
	@Override
	public UUID U() {
		return item.U();
	}
	
	@Override
	public void g(boolean value){
		item.g(value);
	}
	
	@Override
	public boolean Y(){
		return item.Y();
	}
	
	@Override
	public INumber Z(){
		return null;
	}
	
	@Override
	public void aa(){
	}	
	
	@Override
	public boolean ab(){
		return item.ab();
	}

	@Override
	public String ac(){
		return item.ac();
	}

	@Override
	public INumber ad(){
		return item.ad();
	}
	
	@Override
	public void h(boolean isLiable){
		item.h(isLiable);
	}

	@Override
	public void i(boolean value){
		item.i(value);
	}
	
	@Override
	public void b(int localId){
		item.b(localId);
	}
	
	@Override
	public int ae(){
		return item.ae();
	}
	
	@Override
	public void f(String dsc){
		item.f(dsc);
	}
	
	@Override
	public String af(){
		return item.af();
	}
	
	@Override
	public boolean ag(){
		return item.ag();
	}
	
	@Override
	public void j(boolean fiscal){
		item.j(fiscal);
	}
	
	@Override
	public INumber h(){
		return TNumbersFactory.ONE;
	}
	
	@Override
	public void c(INumber amount){}

	@Override
	public INumber ah(){
		return item.ah();
	}
	
	@Override
	public void j(INumber value){
		item.j(value);
	}
	
	@Override
	public ArrayList r(){
		return item.r();
	}

	@Override
	public void a(ProductInfo6 info){
		item.a(info);
	}

	@Override
	public void ai() { item.ai(); };
	
	@Override
	public boolean aj() {	return item.aj(); }
	
	@Override
	public void k(boolean t) {
		item.k(t);
	}
	
	@Override
	public void e(String v){
		item.e(v);
	}

	@Override
	public String s(){
		return "";
	}

	@Override
	public void g(String v) { item.g(v); }
	
	/**
	 * Does nothing; the discount for a refund is set through b(ItemCode).
	 */
	@Override
	public void a(ItemCode d) { };
	
	@Override
	public void l(boolean n) {
		item.l(n);
	}

	@Override
	public boolean ak() {
		return item.ak();
	}
	
	@Override
	public boolean al() {
		return item.al();
	}

	/**
	 * @return name or description of the position in a sales receipt.
	 */
	@Override
	public String aq(){
		return name;
	}
}
