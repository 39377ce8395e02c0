/*
 * Collects package lines in arrival order, folding a line whose product compares equal to an
 * earlier one into that earlier line and appending any other line at the end.
 */
package unnamed;

import java.util.ArrayList;

class PackageAggregator2
{
  ArrayList lines;
  final ReceiptTemplateData2 owner;

  PackageAggregator2(ReceiptTemplateData2 owner)
  {
    this.owner = owner;
    lines = new ArrayList();
  }

  // Merges the line into an existing one for the same product, or appends it.
  void addLine(PackageLine line) {
    // Linear scan over the kept lines. A DataException from one comparison is printed and the scan
    // moves on, so without a successful match the line is appended as new. A merge adds only the
    // four quantity and amount fields; the kept line's name and price stay as they were.
    for (int i = 0; i < lines.size(); i++)
      try {
        int result = ((PackageLine)lines.get(i)).product.compareTo(line.product);
        if (result == 0) {
          PackageLine packageLine = (PackageLine)lines.get(i);
          packageLine.quantityIn = packageLine.quantityIn.add(line.quantityIn);
          packageLine.quantityOut = packageLine.quantityOut.add(line.quantityOut);
          packageLine.amountIn = packageLine.amountIn.add(line.amountIn);
          packageLine.amountOut = packageLine.amountOut.add(line.amountOut);
          lines.set(i, packageLine);
          return;
        }
      } catch (DataException e) {
        e.printStackTrace();
      }
    lines.add(line);
  }
}
