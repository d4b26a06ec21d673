package neuron.solutions.pk.treetsniper.features.retailers.models;

/**
 * One company's part of an order, as OrdersAcctivity prints it.
 */
public class Suborder extends neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.Suborder {

    @Override
    public String toString() {
        return "Suborder{sub_order_id=" + getSub_order_id() + ", compTitle=" + getCompTitle() + ", total=" + getTotal()
                + ", paid=" + getPaid() + ", remain=" + getRemain() + ", status=" + getStatus() + "}";
    }
}
