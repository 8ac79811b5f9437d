/*
 * Epoxy model for the statistic table that holds shift, hour and rate cell grids plus a
 * StatisticCalculator, each set through a chainable setter. Each setter calls onMutation before
 * writing, and the pre- and post-bind hooks fail if state changed after the model was added or
 * during binding. equals, hashCode and toString cover the four fields on top of the superclass's,
 * so Epoxy can diff models by value.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

import pro.lanrorio.shiftschedule.data.TableCell;

public class StatisticModel
    extends StatisticTableModel
    implements GeneratedModel<View>, StatisticModelBuilder {

  @Override
  public StatisticModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public StatisticModel spanSizes(Number... spanSizes) {
    // The span sizes are handed to super.id as the model id and are not stored in any field.
    super.id(spanSizes);
    return this;
  }

  @Override
  public StatisticModel hourCells(List<? extends List<TableCell>> hourCells) {
    onMutation();
    this.hourCells = hourCells;
    return this;
  }

  @Override
  public StatisticModel rateCells(
      List<? extends List<TableCell>> rateCells) {
    onMutation();
    this.rateCells = rateCells;
    return this;
  }

  @Override
  public StatisticModel shiftCells(
      List<? extends List<TableCell>> shiftCells) {
    onMutation();
    this.shiftCells = shiftCells;
    return this;
  }

  @Override
  public StatisticModel statisticCalculator(
          StatisticCalculator statisticCalculator) {
    onMutation();
    this.statisticCalculator = statisticCalculator;
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final View object, final int position) {
    // Fails with the given message if a setter ran after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(View object) {
    super.unbind(object);
  }

  @Override
  public void handlePostBind(View object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model for Epoxy's debug check against changes made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) { return true; }
    if (!(o instanceof StatisticModel)) { return false; }
    if (!super.equals(o)) { return false; }
    StatisticModel that = (StatisticModel) o;
    // Null-aware comparison: two nulls match, while a null and a non-null do not.
    if (statisticCalculator != null ? !statisticCalculator.equals(that.statisticCalculator) : that.statisticCalculator != null) {
      return false;
    }
    if (shiftCells != null ? !shiftCells.equals(that.shiftCells) : that.shiftCells != null) {
      return false;
    }
    if (hourCells != null ? !hourCells.equals(that.hourCells) : that.hourCells != null) {
      return false;
    }
    if (rateCells != null ? !rateCells.equals(that.rateCells) : that.rateCells != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 28629151 is 31^5
    int result = super.hashCode() * 28629151;
    // Because result already carries the 31^5 factor, statisticCalculator is added without a
    // further 31; each later field multiplies by 31, with int overflow simply wrapping.
    result = result + (statisticCalculator != null ? statisticCalculator.hashCode() : 0);
    result = 31 * result + (shiftCells != null ? shiftCells.hashCode() : 0);
    result = 31 * result + (hourCells != null ? hourCells.hashCode() : 0);
    result = 31 * result + (rateCells != null ? rateCells.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label reads StatisticModel_, and the superclass's fields are appended after the closing
    // brace.
    return "StatisticModel_{" +
        "statisticCalculator=" + statisticCalculator +
        ", shiftCells=" + shiftCells +
        ", hourCells=" + hourCells +
        ", rateCells=" + rateCells +
        "}" + super.toString();
  }
}
