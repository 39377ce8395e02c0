/*
 * Count provider that always returns 1, so item-list product entries use the first price as their
 * primary number.
 */
package unnamed;

class DefaultCountProvider implements CountProvider {
      final ButtonPatternLoader owner;


      DefaultCountProvider(ButtonPatternLoader owner) {
          this.owner = owner;
      }

      @Override
      public int getCount() {
          return 1;
      }
  }
