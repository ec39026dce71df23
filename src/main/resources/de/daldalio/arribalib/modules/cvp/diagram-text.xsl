<?xml version="1.0" encoding="UTF-8"?>
<!-- Texts of the CVP diagram: title, axis labels, the label of each curve and marker and the
     vascular age. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/diagram">
		<xsl:copy>
			<xsl:apply-templates select="@*"/>
			<title>10-Jahres-Risiko im Vergleich zu Gleichaltrigen</title>
			<xlabel>Alter in Jahren</xlabel>
			<ylabel>Risiko</ylabel>
			<xsl:apply-templates select="node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="curve/@name | marker/@name">
		<xsl:copy/>
		<xsl:attribute name="label">
			<xsl:choose>
				<xsl:when test=". = 'p05'">Bestwert (P05)</xsl:when>
				<xsl:when test=". = 'p50'">Durchschnitt (P50)</xsl:when>
				<xsl:when test=". = 'p95'">P95</xsl:when>
				<xsl:when test=". = 'nonTreated'">Ihr Risiko ohne Behandlung</xsl:when>
				<xsl:when test=". = 'treated'">Ihr Risiko mit Behandlung</xsl:when>
			</xsl:choose>
		</xsl:attribute>
	</xsl:template>

	<xsl:template match="vascularAge">
		<line>Ihr Risiko entspricht dem durchschnittlichen Risiko im Alter von <xsl:value-of select="@value"/> Jahren (Gefäßalter).</line>
	</xsl:template>

</xsl:stylesheet>
