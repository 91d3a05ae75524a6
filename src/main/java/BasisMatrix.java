public class BasisMatrix {

    /** Number of rows. */
    private int rows;

    /** Number of columns. */
    private int cols;

    /** Matrix values. */
    private int[][] matrix;

    /**
     * Class constructor. Initializes the matrix field with the argument matrix.
     *
     * @param matrix the matrix to initialize the matrix field with.
     */
    public BasisMatrix(int[][] matrix) {
        // Kept by reference, not copied; needs at least one row.
        this.rows = matrix.length;
        this.cols = matrix[0].length;
        this.matrix = matrix;
    }

    /**
     * Returns the shared matrix. Applies the column permutation represented by the argument array permutation to the
     * matrix stored in this object.
     *
     * @param permutation Array of permutations to be applied.
     * @return Shared matrix.
     */
    public int[][] share(int[] permutation) {
        // Result column j is column permutation[j], the same for every row: {2,0,3,1} turns
        // {1,0,0,1} into {0,1,1,0}.
        int[][] sharedMatrix = new int[rows][cols];
        // iterate trough rows, apply permutation to columns.
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < permutation.length; j++)
                sharedMatrix[i][j] = matrix[i][permutation[j]];
        return sharedMatrix;
    }

}
